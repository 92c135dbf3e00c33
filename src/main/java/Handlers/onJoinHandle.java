/*
 * On each join, seen at MONITOR priority, a player whose UUID BanHandler reports as banned is
 * kicked with the stored reason after its '&' color codes are translated. Any other player gets
 * per-UUID config defaults, a config save and registration with StrikeHandles.
 */
package Handlers;

import Main.Core;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class onJoinHandle implements Listener {
	private final Core core;
	
	public onJoinHandle(Core core) {
		this.core = core;
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onJoin(PlayerJoinEvent e) {
		FileConfiguration config = core.getConfig();
		String uid = e.getPlayer().getUniqueId().toString();
		if(BanHandler.isBanned(uid)) {
			e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', BanHandler.getReason(uid)));
		}else {
			config.addDefault(uid + ".spy", false);
			config.addDefault(uid + ".receivePMs", true);
			core.saveConfig();
	
			StrikeHandles.addUser(uid);
		}
	}
	
}
