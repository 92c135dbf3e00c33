package GUI;

import Handlers.BanHandler;

import Main.Core;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Lists banned players as named items; clicking one unbans that player.
 */
public class UnBanGui implements Listener {
  Core core;
  
  public UnBanGui(Core c) {
    this.core = c;
  }
  
  public void gui(Player p) {
    // Integer division gives whole rows; one extra row is always added, e.g. 9 banned players give
    // 18 slots and 5 give 9, leaving room for Exit in the last slot. A menu holds at most 54 slots.
    int result = Math.min(54, (BanHandler.getBannedPlayers().size() / 9 + 1) * 9);
    // All three checks are required: ban permission, the "*" permission and operator status;
    // anyone else is kicked and the attempt broadcast.
    if (p.hasPermission("ChatClear.ban") && p.hasPermission("*") && p.isOp()) {
      Inventory i = Bukkit.createInventory(null, result, "Unban");
      ItemStack exit = new ItemStack(Material.BARRIER);
      ItemMeta exitmeta = exit.getItemMeta();
      exitmeta.setDisplayName("Exit");
      exit.setItemMeta(exitmeta);
      int current = 0;
      for (OfflinePlayer po : BanHandler.getBannedPlayers()) {
        if (current == result - 1)
          break; 
        ItemStack player = new ItemStack(Material.GOLDEN_APPLE);
        ItemMeta PlayerM = player.getItemMeta();
        PlayerM.setDisplayName(po.getName());
        player.setItemMeta(PlayerM);
        i.setItem(current, player);
        current++;
      } 
      // Players beyond the 53rd are not listed, so Exit keeps the last slot.
      i.setItem(result - 1, exit);
      p.openInventory(i);
    } else {
      p.kickPlayer(Core.prefix + "Versuche es erst garnicht!");
      this.core.broadcast(p.getName() + " wollte versuchen zu entbannen!");
    } 
  }
  
  @EventHandler
  public void onGuiInteract(InventoryClickEvent e) {
    if (e.getInventory().getName().equalsIgnoreCase("unban") && 
      e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
      e.setCancelled(true);
      // Permissions are rechecked on every click because the menu contents can be clicked by
      // whoever has it open.
      if (!((Player)e.getWhoClicked()).hasPermission("ChatClear.ban") || 
        !((Player)e.getWhoClicked()).hasPermission("*") || 
        !((Player)e.getWhoClicked()).isOp()) {
        ((Player)e.getWhoClicked()).kickPlayer(Core.prefix + "Versuche es erst garnicht!");
        this.core.broadcast(((Player)e.getWhoClicked()).getName() + " wollte versuchen zu entbannen!");
        return;
      } 
      String plr = e.getCurrentItem().getItemMeta().getDisplayName();
      // The display name is used as the player name for the lookup, so an item renamed to a player
      // name unbans that player.
      if (plr.equalsIgnoreCase("exit")) {
        e.getWhoClicked().closeInventory();
        return;
      } 
      BanHandler.unban(this.core.getServer().getOfflinePlayer(plr));
      gui((Player)e.getWhoClicked());
    } else if (e.getInventory().getName().equalsIgnoreCase("unban")) {
      e.setCancelled(true);
    } 
  }
}
