/*
 * Builds two 9-slot chest menus, a per-player "Settings" menu and an "Admin Settings" menu, and
 * handles clicks in both by checking the inventory title and the clicked item's display name.
 * Per-player switches live in the plugin config under "<uuid>.spy" and "<uuid>.receivePMs".
 * spychat and pms flip and save these, and the click handler then calls open again so the slime or
 * redstone icon shows the new value. Admin clicks run chat commands or flip general config keys,
 * and the admin menu is rebuilt the same way.
 */
package GUI;

import Main.Core;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Settings implements Listener
{

	private final Core core;

	public Settings(Core pl)
	{
		this.core = pl;
	}

	/**
	 * Each icon follows its stored flag: a slime block with green text when true, a redstone block
	 * with red text when false. A player with no entry gets the false icons, since getBoolean
	 * returns false for a missing key.
	 */
	public void open(Player p)
	{
		FileConfiguration config = this.core.getConfig();

		Inventory i = Bukkit.createInventory(null, 9, "Settings");

		ItemStack SpyChat = null;
		ItemMeta SpyChatM = null;
		if (config.getBoolean(p.getUniqueId().toString()+".spy"))
		{
			SpyChat = new ItemStack(Material.SLIME_BLOCK);
			SpyChatM = SpyChat.getItemMeta();
			SpyChatM.setDisplayName("§aSpyChat aktiv!");
			SpyChat.setItemMeta(SpyChatM);
		}
		else
		{
			SpyChat = new ItemStack(Material.REDSTONE_BLOCK);
			SpyChatM = SpyChat.getItemMeta();
			SpyChatM.setDisplayName("§cSpyChat inaktiv!");
			SpyChat.setItemMeta(SpyChatM);
		}
		
		ItemStack PMs = null;
		ItemMeta PMsM = null;
		if (config.getBoolean(p.getUniqueId().toString()+".receivePMs"))
		{
			PMs = new ItemStack(Material.SLIME_BLOCK);
			PMsM = SpyChat.getItemMeta();
			PMsM.setDisplayName("§aPMs aktiv!");
			PMs.setItemMeta(PMsM);
		}
		else
		{
			PMs = new ItemStack(Material.REDSTONE_BLOCK);
			PMsM = SpyChat.getItemMeta();
			PMsM.setDisplayName("§cPMs inaktiv!");
			PMs.setItemMeta(PMsM);
		}
		
		ItemStack admin = new ItemStack(Material.COMMAND);
		ItemMeta adminmeta = admin.getItemMeta();
		adminmeta.setDisplayName("Admin Settings");
		admin.setItemMeta(adminmeta);

		ItemStack exit = new ItemStack(Material.BARRIER);
		ItemMeta exitmeta = exit.getItemMeta();
		exitmeta.setDisplayName("Exit");
		exit.setItemMeta(exitmeta);

		// Only toggles the player has permission for are placed, packed from slot 0. A player with
		// only ChatClear.pm sees the PM item in slot 0, not slot 1, while admin and exit keep the
		// fixed slots 7 and 8.
		int index = 0;
		if (p.hasPermission("ChatClear.spy"))
		{
			i.setItem(index, SpyChat);
			index++;
		}
		if (p.hasPermission("ChatClear.pm"))
		{
			i.setItem(index, PMs);
			index++;
		}
		if (p.hasPermission("ChatClear.admin"))
		{
			i.setItem(7, admin);
		}
		i.setItem(8, exit);
		p.openInventory(i);
	}

	/**
	 * No permission is checked here. The chat icon follows core.chatActive, and the command-block
	 * icon follows general.AllowCommandBlocks.
	 */
	public void openAdmin(Player p)
	{
		Inventory i = Bukkit.createInventory(null, 9, "Admin Settings");

		ItemStack chat = new ItemStack(Material.SLIME_BLOCK);
		if (this.core.chatActive)
		{
			ItemMeta chatmeta = chat.getItemMeta();
			chatmeta.setDisplayName("§aChat aktiv!");
			chat.setItemMeta(chatmeta);
		}
		else
		{
			chat = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta chatmeta = chat.getItemMeta();
			chatmeta.setDisplayName("§cChat inaktiv!");
			chat.setItemMeta(chatmeta);
		}

		FileConfiguration config = this.core.getConfig();

		ItemStack allowcmdbs = new ItemStack(Material.REDSTONE_BLOCK);
		if (config.getBoolean("general.AllowCommandBlocks"))
		{
			ItemMeta Mallowcmdbs = allowcmdbs.getItemMeta();
			Mallowcmdbs.setDisplayName("§cBefehlsBlöcke aktiv!");
			allowcmdbs.setItemMeta(Mallowcmdbs);
		}
		else
		{
			allowcmdbs = new ItemStack(Material.SLIME_BLOCK);
			ItemMeta Mallowcmdbs = allowcmdbs.getItemMeta();
			Mallowcmdbs.setDisplayName("§aBefehlsBlöcke inaktiv!");
			allowcmdbs.setItemMeta(Mallowcmdbs);
		}

		ItemStack clear = new ItemStack(Material.EYE_OF_ENDER);
		ItemMeta clearmeta = clear.getItemMeta();
		clearmeta.setDisplayName("§3Clear chat");
		clear.setItemMeta(clearmeta);

		ItemStack back = new ItemStack(Material.BARRIER);
		ItemMeta backmeta = back.getItemMeta();
		backmeta.setDisplayName("Zurueck");
		back.setItemMeta(backmeta);

		ItemStack clearover = new ItemStack(Material.ENDER_PEARL);
		ItemMeta clearovermeta = clearover.getItemMeta();
		clearovermeta.setDisplayName("§3Clear Chat @override");
		clearover.setItemMeta(clearovermeta);

		i.setItem(0, chat);
		i.setItem(1, allowcmdbs);
		i.setItem(6, clearover);
		i.setItem(7, clear);
		i.setItem(8, back);

		p.openInventory(i);
	}
	/**
	 * Reads, negates and writes the flag, then saves immediately. A missing key reads as false, so
	 * the first call turns spy on.
	 */
	public void spychat(Player p)
	{
		FileConfiguration config = this.core.getConfig();

		config.set(p.getUniqueId().toString()+".spy", !config.getBoolean(p.getUniqueId().toString()+".spy"));

		this.core.saveConfig();
	}
	/**
	 * Uses the same toggle-and-save steps as spychat, applied to the receivePMs key.
	 */
	public void pms(Player p)
	{
		FileConfiguration config = this.core.getConfig();

		config.set(p.getUniqueId().toString()+".receivePMs", !config.getBoolean(p.getUniqueId().toString()+".receivePMs"));

		this.core.saveConfig();
	}
	/**
	 * Both menus cancel the click so their items cannot be taken out. Clicks on empty slots or
	 * unnamed items stop right after cancelling.
	 */
	@EventHandler
	public void onInventoryClicked(InventoryClickEvent e)
	{
		if (e.getInventory().getName().equalsIgnoreCase("settings"))
		{
			e.setCancelled(true);

			Player p = (Player)e.getWhoClicked();
			String uid = p.getUniqueId().toString();
			ItemStack item = e.getCurrentItem();
			if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName())
				return;
			String itemName = item.getItemMeta().getDisplayName();

			// The flag is read after toggling; a true value yields "aktiv".
			String t = "inaktiv";

			// Matching uses a substring of the lowercased name, so both the aktiv and inaktiv
			// variants of an icon match.
			if (itemName.toLowerCase().contains("spy"))
			{
				spychat(p);
				if (core.getConfig().getBoolean(uid+".spy"))
					t = "aktiv";

				p.sendMessage(Core.prefix + "Spychat ist nun §b"+t);

				open(p);
			}
			else if (itemName.toLowerCase().contains("pm"))
			{
				pms(p);
				if (core.getConfig().getBoolean(uid+".receivePMs"))
					t = "aktiv";

				p.sendMessage(Core.prefix + "Privatnachrichten sind nun §b"+t);

				open(p);
			}
			else if (itemName.toLowerCase().contains("admin"))
			{
				if (!p.hasPermission("ChatClear.Admin"))
				{
					p.sendMessage(Core.prefix + "Versuch es erst garnicht!");
					p.closeInventory();
					return;
				}
				openAdmin(p);
			}
			else if (itemName.toLowerCase().contains("exit"))
			{
				p.closeInventory();
			}
		}
		else if (e.getInventory().getName().equalsIgnoreCase("admin settings") && e.getInventory().getHolder() == null)
		{
			e.setCancelled(true);

			Player p = (Player)e.getWhoClicked();
			ItemStack item = e.getCurrentItem();
			if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName())
				return;
			String itemName = item.getItemMeta().getDisplayName();

			// The two exact clear-chat names are tested before the generic chat substring, because
			// both contain chat and would otherwise run the chat toggle command.
			if (itemName.toLowerCase().equalsIgnoreCase("§3clear chat"))
			{	
				p.performCommand("c clear");
				openAdmin(p);
			}
			else if (itemName.toLowerCase().equalsIgnoreCase("§3Clear Chat @override"))
			{
				p.performCommand("c clear @override");
			}
			else if (itemName.toLowerCase().contains("chat"))
			{
				p.performCommand("c c");
				openAdmin(p);
			}
			else if (itemName.toLowerCase().contains("zurueck"))
			{
				open(p);
			}
			else
			{
				// Color codes are stripped so the German phrases match as plain text. The removal
				// phrase contains befehlsblöcke, so it must be tested before the
				// AllowCommandBlocks branch.
				String n = ChatColor.stripColor(itemName.toLowerCase());
				if (n.contains("BefehlsBlock Überprüfung".toLowerCase()))
				{
					this.core.getConfig().set("general.checkCommandBlocks", !this.core.getConfig().getBoolean("general.checkCommandBlocks"));
				}
				else if (n.contains("Entfernen von BefehlsBlöcken mit dem Pluginbefehl".toLowerCase()))
				{
					this.core.getConfig().set("general.removeCommandBlocksWithChatCommand", !this.core.getConfig().getBoolean("general.removeCommandBlocksWithChatCommand"));
				}
				else if (n.contains("BefehlsBlöcke".toLowerCase()))
				{
					this.core.getConfig().set("general.AllowCommandBlocks", !this.core.getConfig().getBoolean("general.AllowCommandBlocks"));
				}
				System.out.println(n);
				// Every click that reaches this branch rebuilds the admin menu, so the
				// command-block icon shows the flipped value.
				openAdmin((Player)e.getWhoClicked());
			}
		}
	}
}
