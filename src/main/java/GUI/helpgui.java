/*
 * Shows one page of commands as paper items in a chest titled "Hilfe", with an Exit barrier in its
 * last slot. The list comes from Commands.json in the plug-in's folder under plugins, whose text
 * is Base64 of a JSON object mapping page numbers to arrays. The click listener only cancels
 * clicks in that menu and closes it when Exit is clicked.
 */
package GUI;

import Main.Core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Help menu: one item per command of a page of Commands.json, which Core writes on enable.
 */
public class helpgui implements Listener {
	private final Core core;
	
	public helpgui(Core core) {
		this.core = core;
	}
	
	public void gui(Player p, int page) {
		String fls = System.getProperty("file.separator");
		JSONArray cmds = null;
		// The file is read whole on every call, with its lines joined without separators before
		// the Base64 text is decoded as UTF-8.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("plugins"+fls+core.getDescription().getName()+fls+"Commands.json"))))) {
			StringBuilder encoded = new StringBuilder();
			String s = "";
			while ((s = reader.readLine()) != null) {
				encoded.append(s);
			}
			// The pages are keyed "0" and "1"; any other page reads as null.
			cmds = (JSONArray) ((JSONObject) new JSONParser().parse(new String(Base64.getDecoder().decode(encoded.toString()), StandardCharsets.UTF_8))).get(String.valueOf(page));
		} catch (Exception ex) {
			// A missing, unreadable or malformed file is only logged to the console. cmds then
			// stays null, and the player is told the page does not exist.
			core.console.sendMessage(Core.prefix+"A fatal error occured whilst reading Commands.json!");
		}
		if (cmds == null) {
			p.sendMessage(Core.prefix+"Diese Seite existiert nicht.");
			return;
		}
		// Whole rows plus one, as in UnBanGui, so Exit always has the last slot.
		int size = (cmds.size() / 9 + 1) * 9;
		// With nine commands, size is (9/9+1)*9 = 18 and Exit goes to slot 17, as MenuTest expects
		// for page 1. With two commands, size is 9 and Exit sits in slot 8; the slots between the
		// last command and Exit stay empty.
		Inventory i = Bukkit.createInventory(null, size, "Hilfe");
		int current = 0;
		for (Object cmd : cmds) {
			ItemStack item = new ItemStack(Material.PAPER);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(cmd.toString());
			item.setItemMeta(meta);
			i.setItem(current, item);
			current++;
		}
		ItemStack exit = new ItemStack(Material.BARRIER);
		ItemMeta exitmeta = exit.getItemMeta();
		exitmeta.setDisplayName("Exit");
		exit.setItemMeta(exitmeta);
		i.setItem(size - 1, exit);
		p.openInventory(i);
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// A null holder and the exact title, in any case, mark this menu; the click is cancelled,
		// so a paper item cannot be taken.
		if (e.getInventory().getName().equalsIgnoreCase("hilfe") && e.getInventory().getHolder() == null) {
			e.setCancelled(true);
			ItemStack item = e.getCurrentItem();
			if (item != null && item.hasItemMeta() && item.getItemMeta().getDisplayName().equalsIgnoreCase("exit")) {
				e.getWhoClicked().closeInventory();
			}
		}
	}
}
