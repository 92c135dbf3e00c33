/*
 * Counts strikes per player in Strikes.json, stored as Base64 JSON with a "uids" array of {uid,
 * strikes} records. enable must run first, since it sets the file, core, root and the kick and ban
 * thresholds read from the config. strike raises a count and schedules a kick or ban through
 * BanHandler, and destrike lowers it. Every public method except enable and disable is
 * synchronized on the class, so changes to the shared root happen one at a time. strike, destrike
 * and getStrikes need addUser to have added the record first, or they fail on a null lookup.
 */
package Handlers;

import Main.Core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Base64;

import org.bukkit.configuration.file.FileConfiguration;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StrikeHandles {
	private static JSONObject root = new JSONObject();
	private static File save = null;
	private static String fls = System.getProperty("file.separator");
	private static Core core;
	
	private static int banStrikes;
	private static int kickStrikes;
	
	@SuppressWarnings("unchecked")
	public static void enable(Core main) {
		save = new File("plugins" + fls + main.getDescription().getName() + fls + "Strikes.json");
		core = main;
		FileConfiguration c = core.getConfig();
		
		banStrikes = c.getInt("strikes.requiredForBan");
		kickStrikes = c.getInt("strikes.requiredForKick");
		
		// Swaps the thresholds so the ban limit is never below the kick limit; e.g. requiredForBan
		// 3 and requiredForKick 5 give banStrikes 5 and kickStrikes 3.
		if(banStrikes < kickStrikes) {
			banStrikes = kickStrikes;
			kickStrikes = c.getInt("strikes.requiredForBan");
		}
		
		try {
			if(save.exists()) {
				JSONParser p = new JSONParser();
				StringBuilder json = new StringBuilder();
				StringBuilder encoded = new StringBuilder();
				String line = "";
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(save)));
				while((line = reader.readLine()) != null) {
					encoded.append(line);
				}
				reader.close();
				// Each decoded byte becomes one char, which rebuilds the JSON exactly for ASCII
				// text such as uids and numbers.
				for(byte b : Base64.getDecoder().decode(encoded.toString())) {
					json.append((char) b);
				}
				root = (JSONObject) p.parse(json.toString());
			} else {
				// Only the empty file is created here; nothing is written to it until disable
				// runs.
				save.createNewFile();
				root = new JSONObject();
				root.put("uids", new JSONArray());
			}
		}catch (Exception ex) {
			core.console.sendMessage(Core.prefix + "A fatal error occured whilst reading Strikes.json!");
			// Any failure leaves the server running with an empty strike list.
			root.put("uids", new JSONArray());
		}
	}
	
	public static synchronized void disable() {
		try(BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(save)))) {
			// getBytes uses the platform charset, and the reader above assumes one byte per char.
			String toSave = Base64.getEncoder().encodeToString(root.toJSONString().getBytes());
			writer.write(toSave);
		} catch (Exception ex) {
			core.console.sendMessage(Core.prefix + "A fatal error occured whilst saving Strikes.json!");
		}
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized void strike(String uid) {
		JSONObject user = getUID(uid);
		// Read through toString because the stored value may be a Long after parsing or an Integer
		// after put; fails if addUser was never called for this uid.
		int strikes = Integer.parseInt(user.get("strikes").toString()) + 1;
		
		user.put("strikes", strikes);
		
		// Kicks and bans run on the server thread, for strikes also come from the asynchronous chat.
		core.getServer().getScheduler().scheduleSyncDelayedTask(core, () -> {
			// E.g. with kick 3 and ban 5, strikes 3 and 4 each kick and strike 5 or more bans; the
			// ban itself also kicks an online player.
			if(strikes >= banStrikes) {
				BanHandler.ban(uid, "Zu viele Strikes!");
			} else if(strikes >= kickStrikes) {
				BanHandler.kick(uid, "Zu viele Strikes!");
			}
		}, 0L);
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized void destrike(String uid) {
		JSONObject user = getUID(uid);
		// There is no lower bound, so repeated destrikes can take the count below zero.
		int strikes = Integer.parseInt(user.get("strikes").toString()) - 1;
		
		user.put("strikes", strikes);
	}
	@SuppressWarnings("unchecked")
	private static JSONObject getUID(String uid) {
		JSONArray arr = (JSONArray) root.get("uids");
		for(Object o : arr) {
			JSONObject ob = (JSONObject)o;
			if(ob.get("uid").toString().equals(uid)) {
				return ob;
			}
		}
		return null;
	}
	@SuppressWarnings("unchecked")
	public static synchronized void addUser(String uid) {
		// Calling this again for a known uid leaves the existing count untouched.
		if(getUID(uid) != null)
			return;
		JSONObject user = new JSONObject();
		user.put("strikes", 0);
		user.put("uid", uid);
		
		JSONArray arr = (JSONArray) root.get("uids");
		arr.add(user);
		root.put("uids", arr);
	}
	public static synchronized int getStrikes(String uid) {
		JSONObject o = getUID(uid);
		// Throws if the uid has no record.
		return Integer.parseInt(o.get("strikes").toString());
	}
}
