/*
 * Builds a nine-slot chest menu titled "mute " plus a player's name and, on a click in it, mutes
 * that player for good, for ten minutes or for an hour through MuteHandle. The target is carried
 * only in the title. gui writes the name there, and onInventoryClick cuts the "mute " prefix off
 * and looks the name up among online players again. Once the target has left, a click therefore
 * only gets cancelled.
 */
package GUI;

import Handlers.MuteHandle;

import Main.Core;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Menu to mute a target for ever, for ten minutes or for an hour; the title carries the target's name.
 */
public class MuteGui implements Listener {
	private final Core core;
	
	public MuteGui(Core core) {
		this.core = core;
	}
	
	public void gui(Player p, Player target) {
		if (target == null)
			return;
		// The holder stays null, which onInventoryClick requires along with the title prefix
		// before it treats a click as one in this menu.
		Inventory i = Bukkit.createInventory(null, 9, "mute "+target.getName());
		i.setItem(0, item(Material.BLAZE_ROD, "Mute"));
		i.setItem(1, item(Material.WATCH, "Mute 10m"));
		i.setItem(2, item(Material.WATCH, "Mute 1h"));
		i.setItem(8, item(Material.BARRIER, "Exit"));
		p.openInventory(i);
	}
	
	private static ItemStack item(Material type, String name) {
		ItemStack item = new ItemStack(type);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if (!e.getInventory().getName().startsWith("mute ") || e.getInventory().getHolder() != null)
			return;
		// The click is cancelled before any item check, so no item can be taken out, and clicks on
		// empty slots are cancelled too.
		e.setCancelled(true);
		ItemStack item = e.getCurrentItem();
		if (item == null || !item.hasItemMeta())
			return;
		Player p = (Player)e.getWhoClicked();
		String name = item.getItemMeta().getDisplayName();
		if (!name.equalsIgnoreCase("exit")) {
			// The time follows the item: none for a permanent mute, else 600 or 3600 seconds.
			int secs = name.equalsIgnoreCase("Mute 10m") ? 600 : name.equalsIgnoreCase("Mute 1h") ? 3600 : 0;
			// For a title "mute abc", the substring from index 5 leaves "abc", the name gui put
			// there.
			String targetName = e.getInventory().getName().substring("mute ".length());
			Player target = this.core.getServer().getPlayer(targetName);
			if (target == null)
				return;
			MuteHandle.mute(target.getUniqueId().toString(), "Du wurdest gemutet!", secs);
			p.sendMessage(Core.prefix+targetName+" wurde gemutet!");
		}
		// Exit and a finished mute both close the menu; a target who went offline returns earlier
		// and leaves it open.
		p.closeInventory();
	}
}
