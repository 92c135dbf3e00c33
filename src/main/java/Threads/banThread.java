package Threads;

import Handlers.BanHandler;
import Handlers.MuteHandle;

import Main.Core;

import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Counts timed bans and mutes down once a second and lifts those that run out.
 */
public class banThread implements Runnable {
	private final Core core;
	
	public banThread(Core core) {
		this.core = core;
	}
	
	public void run() {
		countDown((JSONArray) BanHandler.getRoot().get("uids"), "overrideBan");
		countDown((JSONArray) MuteHandle.getRoot().get("uids"), "overrideMute");
		// The task schedules itself again 20 ticks after each run, so it runs once a second on the
		// server thread. Starting it twice would count down twice as fast.
		this.core.getServer().getScheduler().scheduleSyncDelayedTask(this.core, this, 20L);
	}
	
	/**
	 * Entries whose override flag is true last for ever; the time of the others is in seconds, a Long once read back
	 * from the file.
	 */
	@SuppressWarnings("unchecked")
	private static void countDown(JSONArray entries, String override) {
		// Entries are removed through the iterator so that deleting during the loop stays legal.
		for (Iterator<Object> it = entries.iterator(); it.hasNext(); ) {
			JSONObject o = (JSONObject) it.next();
			if (Boolean.TRUE.equals(o.get(override)))
				continue;
			long time = ((Number) o.get("time")).longValue() - 1;
			// A time of 600 reaches zero and is lifted on the 600th run.
			if (time <= 0) {
				it.remove();
			} else {
				o.put("time", time);
			}
		}
	}
}
