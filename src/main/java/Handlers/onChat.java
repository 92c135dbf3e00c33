/*
 * Checks each chat message in order: a muted sender is blocked, then chat is blocked while it is
 * switched off, then a message with a listed word is blocked and earns one strike. Each step has a
 * permission that lets the sender past it. Senders with the team chat permission and their toggle
 * on have the message cancelled and sent only to players whose toggle is on.
 */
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
			// The reason is read from the record that isMuted just found.
			p.sendMessage(Core.prefix + "Du wurdest gemuted! Grund: " + MuteHandle.getUID(uid).get("reason"));
			return;
		}
		
		if(!p.hasPermission("ChatClear.BypassChatOff") && (core.chatActive == false)) {
			e.setCancelled(true);
			p.sendMessage(Core.prefix + "Der chat ist momentan §cdeaktiviert§r.");
			return;
		}
		
		for(String word : Core.getBadWords()) {
			// A case-insensitive substring match, so a listed word inside a longer word also
			// counts.
			if(e.getMessage().toLowerCase().contains(word.toLowerCase())) {
				if(!p.hasPermission("ChatClear.BypassWordCheck")) {
					e.setCancelled(true);
					StrikeHandles.strike(uid);
					p.sendMessage(Core.prefix + "Bitte nutze nicht das Wort §4" + word + "§f!");
					// strike raises the count before it returns, so the new total is shown here;
					// any kick or ban runs later on the server thread.
					p.sendMessage(Core.prefix + "Du hast nun " + StrikeHandles.getStrikes(uid) + " Strikes!");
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
			
			// The sender gets the message too if their own toggle is on.
			for(Player pls : Core.teamchaton.keySet()) {
				if(Core.teamchaton.get(pls)) {
					pls.sendMessage(Core.prefix + "[" + p.getName() + "] > " + e.getMessage());
				}
			}			
		}
	}
}
