package Handlers;

import Main.Core;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class onChat implements Listener {
	Core core;
	
	public onChat(Core c) {
		this.core = c;
	}
	@EventHandler(priority = EventPriority.MONITOR)
	public void chatEvent(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String uid = p.getUniqueId().toString();
		if(!p.hasPermission("ChatClear.BypassMute") && MuteHandle.isMuted(uid)) {
			e.setCancelled(true);
			p.sendMessage(new StringBuilder(String.valueOf(Core.prefix)).append("Du wurdest gemuted! Grund: ").append(MuteHandle.getUID(uid).get("reason")).toString());
			return;
		}
		
		if(!p.hasPermission("ChatClear.BypassChatOff") && (core.chatActive == false)) {
			e.setCancelled(true);
			p.sendMessage(new StringBuilder(String.valueOf(Core.prefix)).append("Der chat ist momentan §cdeaktiviert§r.").toString());
			return;
		}
		
		for(String word : Core.getBadWords()) {
			if(e.getMessage().toLowerCase().contains(word.toLowerCase())) {
				if(!p.hasPermission("ChatClear.BypassWordCheck")) {
					e.setCancelled(true);
					StrikeHandles.strike(uid);
					p.sendMessage(new StringBuilder(String.valueOf(Core.prefix)).append("Bitte nutze nicht das Wort §4").append(word).append("§f!").toString());
					p.sendMessage(new StringBuilder(String.valueOf(Core.prefix)).append("Du hast nun ").append(StrikeHandles.getStrikes(uid)).append(" Strikes!").toString());
					return;
				}
			}
		}
		if(p.hasPermission("ChatClear.TeamChat")) {
			//Team chat
			if(Boolean.TRUE.equals(Core.teamchaton.get(p))) {
				e.setCancelled(true);
			} else {
				return;
			}
			
			for(Player pls : Core.teamchaton.keySet()) {
				if(Core.teamchaton.get(pls)) {
					pls.sendMessage(new StringBuilder(String.valueOf(Core.prefix)).append("[").append(p.getName()).append("] > ").append(e.getMessage()).toString());
				}
			}			
		}
	}
}
