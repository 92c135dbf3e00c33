/*
 * Reports every command a player runs, to the console and to online players who hold the spy
 * permission and have "<uuid>.spy" set true in the plugin config. The player who ran the command
 * is never sent their own line.
 */
package Handlers;

import Main.Core;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class onCommandPreProcess implements Listener {
	private final Core core;
	
	public onCommandPreProcess(Core c) {
		this.core = c;
	}
	
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		Player exec = e.getPlayer();
			
		String toSend = Core.spy + String.format("%s%s %shat %s%s %sausgefuehrt!", ChatColor.RED, exec.getName(), ChatColor.RESET, ChatColor.RED, e.getMessage(), ChatColor.RESET);
		core.console.sendMessage(toSend);
		for(Player p : core.getServer().getOnlinePlayers()) {
			// Both checks are needed; getBoolean gives false when the player has no spy entry.
			if(p.hasPermission("ChatClear.Spy") && core.getConfig().getBoolean(p.getUniqueId().toString()+".spy")) {
				if(p.getUniqueId().equals(exec.getUniqueId()))
					continue;
				p.sendMessage(toSend);
			}
		}
	}
}
