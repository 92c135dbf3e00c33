/*
 * Keeps the server's ban list in memory as a JSON object whose "uids" array holds one record per
 * ban, stored in banned.json as Base64 of the UTF-8 JSON text. The constructor must run before any
 * static method, since it sets the shared file and root that every other method reads or changes.
 * ban adds a record and kicks the player if online, unban removes one, and isBanned, getPlayer and
 * getReason search the array by uid. Changes stay in memory until disable writes the whole root
 * back to the file.
 */
package Handlers;

import Main.Core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BanHandler {
	private static final String fls = System.getProperty("file.separator");
	/**
	 * Shared by all static methods; set once by the constructor and written to by disable.
	 */
	public static File players = null;
	private static JSONObject root = null;
	
	public BanHandler(Core core) {
		// Relative to the server's working directory, giving plugins/<plugin name>/banned.json.
		players = new File("plugins" + fls + core.getDescription().getName() + fls + "banned.json");
		if(!players.exists()) {
			try {
				players.createNewFile();
				// A new file is empty, so root is seeded with an empty array and written at once;
				// the file then holds valid Base64 for the next start.
				root = new JSONObject();
				root.put("uids", new JSONArray());
				disable();
			} catch (Exception ex) {
				core.console.sendMessage(Core.prefix + "Failed to generate important ban file!");
			}
		} else {
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(players)))) {
				StringBuilder encoded = new StringBuilder();
				String line = "";
				JSONParser p = new JSONParser();
				// Lines are joined with no separator, because disable writes the Base64 text as
				// one line.
				while((line = reader.readLine()) != null) {
					encoded.append(line);
				}
				root = (JSONObject) p.parse(new String(Base64.getDecoder().decode(encoded.toString()), StandardCharsets.UTF_8));
				
			} catch (Exception ex) {
				core.console.sendMessage(Core.prefix + "A fatal error occured whilst reading banned.json!");
				// On any read, decode or parse failure root stays null, and the server stops
				// rather than running with no ban list.
				core.getServer().shutdown();
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void disable() {
		try(FileWriter writer = new FileWriter(players)) {
			// Mirrors the reader: JSON text as UTF-8 bytes, then Base64.
			String toSave = Base64.getEncoder().encodeToString(root.toJSONString().getBytes(StandardCharsets.UTF_8));
			writer.write(toSave);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public static boolean ban(String uid, String reason) {
		try {
			JSONArray uids = (JSONArray) root.get("uids");
			JSONObject banned = new JSONObject();
			banned.put("uid", uid);
			// A time of 0 with overrideBan true is the form used when no duration is given; the
			// timed overload delegates here for 0.
			banned.put("time", 0);
			banned.put("overrideBan", true);
			// Section signs become '&', so stored reasons use alternate colour codes; getReason
			// turns them back.
			banned.put("reason", reason.replaceAll("§", "&"));
			
			// No duplicate check: banning a uid twice adds a second record, and each unban removes
			// only the first match.
			uids.add(banned);
			root.put("uids", uids);
		} catch (Exception ex) {
			return false;
		}
		// Runs only when the record was stored; a malformed uid makes UUID.fromString throw here,
		// outside the try.
		kick(uid, reason);
		return true;
	}
	@SuppressWarnings("unchecked")
	public static void ban(String uid, String reason, int secs) {
		// Only 0 delegates; negative values are stored as given.
		if(secs == 0) {
			ban(uid, reason);
			return;
		}
		
		try {
			JSONArray uids = (JSONArray) root.get("uids");
			JSONObject banned = new JSONObject();
			banned.put("uid", uid);
			banned.put("time", secs);
			banned.put("overrideBan", false);
			banned.put("reason", reason.replaceAll("§", "&"));
			
			uids.add(banned);
			root.put("uids", uids);
		} catch (Exception ex) {
			// On failure the player is not kicked and the caller is not told.
			return;
		}
		kick(uid, reason);
	}
	
	// Kicks the player if online; one banned or struck while away is only kept out on joining.
	static void kick(String uid, String reason) {
		Player p = Bukkit.getServer().getPlayer(UUID.fromString(uid));
		if(p != null)
			p.kickPlayer(reason);
	}
	
	@SuppressWarnings("unchecked")
	public static boolean unban(OfflinePlayer p) {
		if(!isBanned(p.getUniqueId().toString()))
			return false;
		try {
			JSONArray uids = (JSONArray) root.get("uids");
			JSONObject o = getPlayer(p.getUniqueId().toString());
			// getPlayer returns the first record with this uid, and the array removes the first
			// element equal to it.
			uids.remove(o);
			
			root.put("uids", uids);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	public static boolean isBanned(String uid) {
		JSONArray arr = (JSONArray) root.get("uids");
		for(Object os : arr) {
			JSONObject o = (JSONObject) os;
			// Compares through toString, so the stored uid matches whatever type it was parsed as.
			if(o.get("uid").toString().equals(uid)) {
				return true;
			}
		}
		return false;
	}
	
	public static JSONObject getRoot() {		
		return root;
	}
	
	public static String getReason(String uid) {
		// getPlayer gives null for a uid with no record, so this needs isBanned to be true first.
		return ChatColor.translateAlternateColorCodes('&', getPlayer(uid).get("reason").toString());
	}
	
	@SuppressWarnings("unchecked")
	public static JSONObject getPlayer(String uid) {
		JSONObject root = BanHandler.getRoot();
		JSONObject r = null;
		JSONArray arr = (JSONArray) root.get("uids");
		for(Object os : arr) {
			JSONObject o = (JSONObject)os;
			if(o.get("uid").toString().equals(uid)) {
				r = o;
				break;
			}
		}
		return r;
	}
	public static List<OfflinePlayer> getBannedPlayers() {
		List<OfflinePlayer> r = new ArrayList<>();
		// Only players the server already knows are returned; banned uids it has no record of are
		// left out.
		for(OfflinePlayer p : Bukkit.getServer().getOfflinePlayers()) {
			if(isBanned(p.getUniqueId().toString())) {
				r.add(p);
			}
		}
		return r;
		
	}
}
