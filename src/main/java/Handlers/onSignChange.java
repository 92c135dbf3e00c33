/*
 * Two listeners run a sign-based control panel. Placing a sign whose first line is "[chat]" (with
 * ChatClear.Signs) rewrites that line to Core.prefix and normalizes the action on line two.
 * Right-clicking a sign whose first line matches the prefix runs that action, after
 * ChatClear.UseSigns and the action's own permission are checked. Actions toggle core.chatActive,
 * open core.banGui, core.gui or core.ubg, clear everyone's chat, or flip the player's spy and
 * receivePMs config flags.
 */
package Handlers;

import Main.Core;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class onSignChange implements Listener {
	private final Core core;
	
	public onSignChange(Core core) {
		this.core = core;
	}
	
	@EventHandler
	public void onPlace(SignChangeEvent e) {
		Player p = e.getPlayer();
		
		if(!p.hasPermission("ChatClear.Signs")) {
			return;
		}else {
			// Only the line-two values listed here are rewritten. "ban", "kick" and "tban" all
			// become "ban/kick", the single label onInteract recognizes. Others such as "clear",
			// "spy" or "pm" stay as typed and still match later, because the comparison ignores
			// case.
			if(e.getLine(0).equalsIgnoreCase("[chat]")) {
				e.setLine(0, Core.prefix);
				if(e.getLine(1).equalsIgnoreCase("chat")) {
					e.setLine(1, "chat");
				}else if(e.getLine(1).equalsIgnoreCase("ban") || e.getLine(1).equalsIgnoreCase("kick") || e.getLine(1).equalsIgnoreCase("tban")) {
					e.setLine(1, "ban/kick");
				}else if(e.getLine(1).equalsIgnoreCase("settings")) {
					e.setLine(1, "settings");
				}else if(e.getLine(1).equalsIgnoreCase("unban")) {
					e.setLine(1, "unban");
				}
			}
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(e.getClickedBlock().getState() instanceof Sign) {
				if(!e.getPlayer().hasPermission("ChatClear.UseSigns")) {
					return;
				}else {
					Sign sign = (Sign) e.getClickedBlock().getState();
					Player p = e.getPlayer();
					
					// Colors are stripped from both sides because the sign line and Core.prefix
					// carry color codes, so only the visible text is compared.
					if(ChatColor.stripColor(sign.getLine(0)).equalsIgnoreCase(ChatColor.stripColor(Core.prefix))) {
						if(sign.getLine(1).equalsIgnoreCase("chat")) {
							if(!p.hasPermission("ChatClear.chat")) {
								return;
							}else {
								String msg = "inaktiv";
								
								
								if(sign.getLine(2).equalsIgnoreCase("on")) {
									core.chatActive = true;
								}else if(sign.getLine(2).equalsIgnoreCase("off")){
									core.chatActive = false;
								}else {
									// Any third line other than "on" or "off" toggles instead. For
									// example, an empty line on an active chat sets it inactive
									// and reports "inaktiv".
									if(core.chatActive) {
										core.chatActive = false;
									}else {
										core.chatActive = true;
									}
								}
								
								if(core.chatActive) {
									msg = "aktiv";
								}
								
								p.sendMessage(Core.prefix +  "Der chat ist nun §b" + msg + "§r.");
							}
						}else if(sign.getLine(1).equalsIgnoreCase("ban/kick")) {
							if(!p.hasPermission("ChatClear.ban") && !p.hasPermission("ChatClear.kick")) {
								return;
							}else {
								core.banGui.gui(p);
							}
						}else if(sign.getLine(1).equalsIgnoreCase("clear")) {
							if(!p.hasPermission("ChatClear.clear")) {
								return;
							}else {	
								for(Player p1 : core.getServer().getOnlinePlayers()) {
									// A hundred empty messages per online player push earlier chat
									// out of the visible window before the notice naming the
									// clicker is sent.
									for(int i=0 ; i<100 ; i++) {
										p1.sendMessage("");
									}
									
									p1.sendMessage(Core.prefix +  "Chat wurde von §c" + p.getName() + "§r geleert.");
								}
							}
						}else if(sign.getLine(1).equalsIgnoreCase("settings")) {
							if(!p.hasPermission("ChatClear.settings")) {
								return;
							}else {
								core.gui.open(p);
							}
						}else if(sign.getLine(1).equalsIgnoreCase("unban")) {
							if(!p.hasPermission("ChatClear.unban")) {
								return;
							}else {
								core.ubg.gui(p);
							}
						}else if(sign.getLine(1).equalsIgnoreCase("spy")) {
							if(!p.hasPermission("ChatClear.spy")) {
								return;
							}else {
								// Flips the stored flag, then reads it back to pick the message.
								// An absent path reads as false, which matches the join-time
								// default.
								core.getConfig().set(p.getUniqueId().toString() + ".spy" , !core.getConfig().getBoolean(p.getUniqueId().toString() + ".spy"));

								if(core.getConfig().getBoolean(p.getUniqueId().toString() + ".spy")) {									
									p.sendMessage(Core.prefix +  "Spychat wurde auf §aaktiv §r gesetzt.");
								}else {
									p.sendMessage(Core.prefix +  "Spychat wurde auf §cinaktiv §r gesetzt.");
								}
							}
						}else if(sign.getLine(1).equalsIgnoreCase("pm")) {
							if(!p.hasPermission("ChatClear.pm")) {
								return;
							}else {
								// Same toggle for receivePMs, whose join-time default is true, so
								// the first click turns private messages off.
								core.getConfig().set(p.getUniqueId().toString() + ".receivePMs" , !core.getConfig().getBoolean(p.getUniqueId().toString() + ".receivePMs"));
								
								if(core.getConfig().getBoolean(p.getUniqueId().toString() + ".receivePMs")) {		
									p.sendMessage(Core.prefix +  "Private Nachrichten wurden auf §aaktiv §rgesetzt.");
								}else {
									p.sendMessage(Core.prefix +  "Private Nachrichten wurden auf §cinaktiv §rgesetzt.");
								}
								
							}
						}
					}
				}
			}
		}
	}
}
