/*
 * Keeps muted players in Muted.json, in the same Base64 JSON layout as the ban list, with a "uids"
 * array of records that carry uid, time, overrideMute and reason. The constructor sets the shared
 * static core, file and root, and disable writes root back. mute adds a record, demute removes it,
 * and isMuted and getUID look one up by uid. Unlike the ban list, a read failure leaves the server
 * running with an empty list. mute, demute and getUID each open the file before touching root, so
 * their work is done only when the file can be opened.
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
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MuteHandle {
	/**
	 * Set by the constructor; disable uses it to report errors, so it needs the constructor to
	 * have run.
	 */
	public static Core core;
	public static String fls = System.getProperty("file.separator");
	public static File muted = null;
	@SuppressWarnings("unchecked")
	private static JSONObject root = new JSONObject();
	
	@SuppressWarnings("unchecked")
	public MuteHandle(Core core) {
		MuteHandle.core = core;
		muted = new File("plugins" + fls + core.getDescription().getName() + fls + "Muted.json");
		if(!muted.exists()) {
			try {
				muted.createNewFile();
				// A new file is seeded with an empty array and written at once, so the next start
				// finds valid Base64.
				root = new JSONObject();
				root.put("uids", new JSONArray());
				disable();
			} catch(Exception ex) {
				core.console.sendMessage(Core.prefix + "Failed to generate important mute File!");
			}
		} else {
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))) {
				JSONParser p = new JSONParser();
				StringBuilder encoded = new StringBuilder();
				String line = "";
				// Lines are joined with no separator, matching the single Base64 line that disable
				// writes.
				while((line = reader.readLine()) != null) {
					encoded.append(line);
				}
				root = (JSONObject) p.parse(new String(Base64.getDecoder().decode(encoded.toString()), StandardCharsets.UTF_8));
				
			} catch(Exception ex) {
				core.console.sendMessage(Core.prefix + "A fatal error occured whilst reading Muted.json!");
				// The parse failed, so root is still its earlier value; only its uids array is
				// replaced with an empty one.
				root.put("uids", new JSONArray());
			}
		}
	}
	
	public static void disable() {
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(muted)))) {
			// JSON as UTF-8 bytes, then Base64; the result is ASCII, so the writer's charset does
			// not change it.
			String toSave = Base64.getEncoder().encodeToString(root.toJSONString().getBytes(StandardCharsets.UTF_8));
			writer.write(toSave);
		} catch (Exception ex) {
			core.console.sendMessage(Core.prefix + "A fatal error occured whilst saving muted players!");
		}
	}
	public static boolean isMuted(String uid) {
		// Any matching record counts as muted, whatever its time value.
		return getUID(uid) != null;
	}
	
	public static JSONObject getRoot() {
		return root;
	}
	
	@SuppressWarnings("unchecked")
	public static void mute(String uid, String reason) {
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))){
			JSONArray arr = (JSONArray) root.get("uids");
			JSONObject muted = new JSONObject();
			muted.put("uid", uid);
			// Time 0 with overrideMute true is the form used for sec <= 0.
			muted.put("time", 0);
			muted.put("overrideMute", true);
			// Unlike ban reasons, the text is stored unchanged.
			muted.put("reason", reason);
			
			// No duplicate check; a second mute adds a second record for the same uid.
			arr.add(muted);
			root.put("uids", arr);
		} catch(Exception ex) {
			
		}
	}
	@SuppressWarnings("unchecked")
	public static void mute(String uid, String reason, int sec) {
		// Zero and negative durations both fall back to the form with no duration.
		if(sec <= 0) {
			mute(uid, reason);
			return;
		}
		
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))){
			JSONArray arr = (JSONArray) root.get("uids");
			JSONObject muted = new JSONObject();
			muted.put("uid", uid);
			muted.put("time", sec);
			muted.put("overrideMute", false);
			muted.put("reason", reason);
			
			arr.add(muted);
			root.put("uids", arr);
		} catch(Exception ex) {
			
		}
	}
	
	public static void demute(String uid) {
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))){
			JSONArray arr = (JSONArray) root.get("uids");
			// When the uid has no record, getUID gives null and the array has nothing to remove.
			arr.remove(getUID(uid));
			root.put("uids", arr);
				
		} catch(Exception ex) {
			
		}
	}
	
	@SuppressWarnings("unchecked")
	public static JSONObject getUID(String uid) {
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(muted)))){
			JSONArray arr = (JSONArray) root.get("uids");
			for(Object os : arr) {
				// Entries that are not objects or have no uid are skipped instead of ending the
				// search.
				try {
					JSONObject o = (JSONObject)os;
					if(o.get("uid").toString().equals(uid)) {
						return o;
					}
				} catch(Exception ex) {}
			}
		} catch(Exception ex) {}
		return null;
	}
}
