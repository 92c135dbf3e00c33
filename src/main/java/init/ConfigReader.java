/*
 * Builds the plugin's colored default prefixes, registers them and other defaults in the plugin
 * config and saves it, then reads the configured values back. read calls create itself and returns
 * an array. Indices 0–2 hold the chat, spy and private prefixes, and index 3 holds the
 * command-block flag as "true" or "false".
 */
package init;

import Main.Core;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigReader {
	private final Core core;
	private final FileConfiguration conf;
	
	private String prefix, spy, msg, lang;
	
	/**
	 * Only indices 0 to 3 of the returned array are filled; the rest stay null.
	 */
	private final int arrayL = 12;
	
	private boolean allowCmdBlocks, mysqlconnect;

	private Object[] read;
	
	public ConfigReader(Core core) {
		this.core = core;
		this.conf = core.getConfig();
	}
	
	public String[] read() {
		String[] returnin = new String[arrayL];
		
		// A built-in prefix is set first so the console line has a prefix before the configured
		// one is read.
		prefix = String.format("%s[%sClean%s-%sServer%s] %s", ChatColor.DARK_GRAY, ChatColor.GOLD, ChatColor.BLACK, ChatColor.GOLD, ChatColor.DARK_GRAY, ChatColor.WHITE);
		core.console.sendMessage(prefix + "Loading config...");
		
		create();
		
		returnin[3] = "false";
		
		
		// Values from the file override the built-in ones that create just registered, since
		// addDefault does not replace values already present.
		prefix = conf.getString("chat.Prefix");
		spy = conf.getString("spy.Prefix");
		msg = conf.getString("private.Prefix");
		allowCmdBlocks = conf.getBoolean("general.AllowCommandBlocks");
		mysqlconnect = conf.getBoolean("mysql.enabled");
		core.console.sendMessage(prefix + "Loaded config!");
		
		
		returnin[0] = prefix;
		returnin[1] = spy;
		returnin[2] = msg;
		
		if(allowCmdBlocks) {
			returnin[3] = "true";
		}
		
		return returnin;
	}
	
	public void create() {
		prefix = String.format("%s[%sClean%s-%sServer%s] %s", ChatColor.DARK_GRAY, ChatColor.GOLD, ChatColor.BLACK, ChatColor.GOLD, ChatColor.DARK_GRAY, ChatColor.WHITE);
		spy = String.format("%s[%sSpy%s-%sChat%s] %s", ChatColor.GRAY, ChatColor.AQUA, ChatColor.BLACK, ChatColor.GOLD, ChatColor.GRAY, ChatColor.WHITE);
		msg = String.format("%s[%s{0}%s->%s{1}%s] %s", ChatColor.BLACK, ChatColor.RED, ChatColor.DARK_GRAY, ChatColor.RED, ChatColor.BLACK, ChatColor.GRAY);
		
		conf.addDefault("chat.Prefix", prefix);
		conf.addDefault("spy.Prefix", spy);
		conf.addDefault("private.Prefix", msg);
		
		conf.addDefault("general.AllowCommandBlocks", false);
		conf.addDefault("strikes.requiredForBan", 4);
		conf.addDefault("strikes.requiredForKick", 3);
		
		
		
		// copyDefaults is enabled before saveConfig, so the defaults added here reach the file now.
		conf.options().copyDefaults(true);
		core.saveConfig();
		
		core.console.sendMessage(prefix + "Created configuration!");
	}
}
