/*
 * Lets a player set a ban length with +1 and -1 buttons for days, hours, minutes and seconds, then
 * time-ban a named online player. The length is kept per clicking player in secs and starts at 60
 * seconds. The target's name travels in the menu title "timeban <name>", which the click handler
 * strips back off to find the player. Each adjust click updates secs and calls opengui again to
 * redraw the readout. The tban item passes the target's UUID, a reason and the seconds to
 * BanHandler.ban.
 */
package GUI;

import Handlers.BanHandler;
import Handlers.staticHandlers;

import Main.Core;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class timeGUI implements Listener {
  
  public void opengui(Player p, Player target) {
    if (target == null)
      return; 
    if (p == null)
      return; 
    Inventory inv = Bukkit.createInventory(null, 18, "timeban " + target.getName());
    ItemStack ban = new ItemStack(Material.WOOD_AXE);
    ItemMeta banmeta = ban.getItemMeta();
    banmeta.setDisplayName("tban");
    ban.setItemMeta(banmeta);
    ItemStack back = new ItemStack(Material.BARRIER);
    ItemMeta backmeta = back.getItemMeta();
    backmeta.setDisplayName("Back");
    back.setItemMeta(backmeta);
    if (secs.get(p) == null)
      secs.put(p, 60); 
    // Splits the total into days, hours, minutes and seconds. For example, 90061 gives 1501
    // minutes, 25 hours and 1 day, which leave remainders of 1 second, 1 minute and 1 hour, shown
    // as 1 - 1:1:1.
    int seconds = secs.get(p);
    int minutes = seconds / 60;
    int hours = minutes / 60;
    int d = hours / 24;
    seconds -= minutes * 60;
    minutes -= hours * 60;
    hours -= d * 24;
    String rempre = "d";
    String addpre = "s";
    // Slots 0 to 3 get red wool labelled -1d, -1h, -1m, -1s, and slots 5 to 8 get green wool
    // labelled +1s, +1m, +1h, +1d. Slot 4 is left for the watch readout.
    for (int idx = 0; idx < 9; idx++) {
      if (idx != 4) {
        ItemStack item = new ItemStack(Material.WOOL);
        ItemMeta meta = item.getItemMeta();
        if (idx < 4) {
          item.setDurability((short)14);
          meta.setDisplayName("-1" + rempre);
          // Advances the unit for the next button.
          switch (rempre) {
            case "d":
              rempre = "h";
              break;
            case "h":
              rempre = "m";
              break;
            case "m":
              rempre = "s";
              break;
          } 
        } else if (idx > 4) {
          item.setDurability((short)5);
          meta.setDisplayName("+1" + addpre);
          switch (addpre) {
            case "h":
              addpre = "d";
              break;
            case "m":
              addpre = "h";
              break;
            case "s":
              addpre = "m";
              break;
          } 
        } 
        item.setItemMeta(meta);
        inv.setItem(idx, item);
      } 
    } 
    ItemStack current = new ItemStack(Material.WATCH);
    ItemMeta currentmeta = current.getItemMeta();
    currentmeta.setDisplayName(d + " - " + hours + ":" + minutes + ":" + seconds);
    current.setItemMeta(currentmeta);
    inv.setItem(4, current);
    inv.setItem(9, back);
    inv.setItem(17, ban);
    p.openInventory(inv);
  }
  
  Core core;
  
  public timeGUI(Core c) {
    this.core = c;
  }
  
  /**
   * Keyed by the clicking player, so two players adjusting bans at the same time keep separate
   * lengths.
   */
  HashMap<Player, Integer> secs = new HashMap<>();
  
  @EventHandler
  public void onInventoryClick(InventoryClickEvent e) {
    if (e.getInventory().getName().contains("timeban") && e.getInventory().getHolder() == null) {
      if (e.getCurrentItem() == null)
        return; 
      if (e.getCurrentItem().getType() == Material.AIR)
        return; 
      e.setCancelled(true);
      if (e.getCurrentItem().hasItemMeta()) {
        Player p = (Player)e.getWhoClicked();
        ItemMeta meta = e.getCurrentItem().getItemMeta();
        if (meta.getDisplayName().equalsIgnoreCase("tban")) {
          // The target name is the title minus the timeban word, trimmed. If that player is
          // offline, getPlayer gives null and nothing is banned.
          int time = this.secs.get(e.getWhoClicked());
          String reason = Core.prefix + "Du wurdest gebannt.";
          Player target = this.core.getServer().getPlayer(e.getInventory().getName().substring("timeban".length()).trim());
          System.out.println(e.getInventory().getName().substring("timeban".length()).trim());
          if (p == null)
            return; 
          if (target == null)
            return; 
          BanHandler.ban(target.getUniqueId().toString(), reason, time);
          p.closeInventory();
          return;
        } 
        if (meta.getDisplayName().equalsIgnoreCase("back")) {
          this.core.banGui.gui((Player)e.getWhoClicked());
          return;
        } 
        // The text after +1 or -1 is the unit letter, passed to staticHandlers along with the
        // current seconds.
        if (meta.getDisplayName().contains("+")) {
          String prefix = meta.getDisplayName().substring("+1".length());
          int c = staticHandlers.addSecs(prefix, this.secs.get(p));
          this.secs.put(p, c);
        } else if (meta.getDisplayName().contains("-")) {
          String prefix = meta.getDisplayName().substring("-1".length());
          // A subtraction that would go below zero is clamped to 0.
          int c = staticHandlers.remSecs(prefix, this.secs.get(p));
          if (c < 0)
            c = 0; 
          this.secs.put(p, c);
        } 
      } 
      // Redraws the menu with the updated time. If the target has gone offline, opengui returns
      // without opening anything.
      opengui((Player)e.getWhoClicked(), Bukkit.getServer().getPlayer(e.getInventory().getName().substring("timeban".length()).trim()));
    } 
  }
}
