/*
 * Shows every configured bad word as a named ender pearl in a "wordsgui" menu. Clicking a word's
 * item removes it from Core's list and rebuilds the menu from the shortened list.
 */
package GUI;

import Main.Core;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class wordgui implements Listener {
  public void gui(Player p) {
		// inventory size must be a multiple of 9, and at most 54
		Inventory inv = Bukkit.createInventory(null, Math.min(54, (Core.getBadWords().size() / 9 + 1) * 9), "wordsgui");
    
		int slot = 0;
    for (String badword : Core.getBadWords()) {
      // With 60 words only the first 54 get a slot, while 9 words give an 18-slot menu.
      if (slot == 54)
        break; 
      ItemStack word = new ItemStack(Material.ENDER_PEARL);
      ItemMeta wordmeta = word.getItemMeta();
      wordmeta.setDisplayName(badword);
      List<String> lore = new ArrayList<>();
      lore.add("Entferne dieses Wort aus der Liste.");
      wordmeta.setLore(lore);
      word.setItemMeta(wordmeta);
      inv.setItem(slot, word);
      slot++;
    } 
    p.openInventory(inv);
  }
  
  @EventHandler
  public void onInventoryClick(InventoryClickEvent e) {
    if (e.getInventory().getName().equalsIgnoreCase("wordsgui") && e.getInventory().getHolder() == null) {
      e.setCancelled(true);
      ItemStack item = e.getCurrentItem();
      if (item == null)
        return; 
      if (!item.hasItemMeta())
        return; 
      // The display name is the word itself, so it is passed straight to removeBadWord.
      Core.removeBadWord(item.getItemMeta().getDisplayName());
      gui((Player)e.getWhoClicked());
    } 
  }
}
