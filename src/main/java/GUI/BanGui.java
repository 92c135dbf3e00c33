/*
 * Builds inventory menus for moderating online players and reacts to clicks in them. gui opens a
 * menu titled BanGui with one named item per online player and an exit barrier. Clicking a player
 * item calls openBanKick, which records the chosen name for the clicker in names and opens a
 * nine-slot menu titled with that name, holding the kick, ban, tban and mute items the clicker may
 * use. The click handler matches inventory titles against the stored name to dispatch the action.
 * Menus open only for operators holding ChatClear.ban and *, and others are kicked and announced.
 */
package GUI;

import Handlers.BanHandler;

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

public class BanGui implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e){
        // Looks up the target the clicker chose in the first menu; null means no second menu is
        // pending for them.
        String PlayerName = names.get(e.getWhoClicked());
        if(e.getInventory().getName().equalsIgnoreCase("bangui")) {
            // Clicks on items with meta are cancelled so they cannot be taken out of the menu;
            // empty slots and items without meta pass through untouched.
            if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
                e.setCancelled(true);
                if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("exit")){
                    e.getWhoClicked().closeInventory();
                    return;
                }
                // A player item's display name is the player name set in gui, so it serves
                // directly as the target.
                openBanKick((Player)e.getWhoClicked(),e.getCurrentItem().getItemMeta().getDisplayName());
            }
        }
        else if(PlayerName != null) {
            if(e.getInventory().getName().equalsIgnoreCase(PlayerName)){
                if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
                    e.setCancelled(true);
                    // Names like "Ban Steve" are lower-cased and matched by their first word; a
                    // target who has gone offline closes the menu just like exit.
                    String ItemName = e.getCurrentItem().getItemMeta().getDisplayName().toLowerCase();
                    Player p = core.getServer().getPlayer(PlayerName);
                    if(ItemName.equalsIgnoreCase("exit") || p == null){
                        e.getWhoClicked().closeInventory();
                    }
                    else if(ItemName.startsWith("kick")){
                        p.kickPlayer(core.prefix + "Du wurdest gekickt!");
                        e.getWhoClicked().closeInventory();
                    }
                    else if(ItemName.startsWith("tban")){
                        core.tgui.opengui((Player)e.getWhoClicked(),p);
                    }
                    else if(ItemName.startsWith("ban")){
                        BanHandler.ban(p.getUniqueId().toString(),core.prefix + "Du wurdest gebannt!");
                        e.getWhoClicked().closeInventory();
                    }
                    else if(ItemName.startsWith("mute")){
                        core.mgui.gui((Player)e.getWhoClicked(), Bukkit.getServer().getPlayer(PlayerName));
                    }
                    // The pending name is dropped after any click on a meta item, exit included,
                    // so a further action needs a new pass through the first menu.
                    names.remove(e.getWhoClicked());
                }
            }
        }
    }
    private final Core core;
    /**
     * Keyed by the moderator's Player object; entries are added in openBanKick and removed after a
     * click on an item in the second menu.
     */
    private HashMap<Player,String> names = new HashMap<>();
    public BanGui(Core core){
        this.core = core;
    }
    public void gui(Player p) {
        if (p.hasPermission("ChatClear.ban") && (p.hasPermission("*") && (p.isOp()))) {
            // One row per nine online players plus a row for the exit button, at most 54 slots
            Inventory i = Bukkit.createInventory(null, Math.min(54, core.getServer().getOnlinePlayers().size() / 9 * 9 + 9), "BanGui");
            ItemStack exit = new ItemStack(Material.BARRIER);
            ItemMeta exitmeta = exit.getItemMeta();
            exitmeta.setDisplayName("Exit");
            exit.setItemMeta(exitmeta);
            ItemStack head = new ItemStack(Material.APPLE);
            ItemMeta headmeta = head.getItemMeta();
            int current = 0;
            for (Player p1 : core.getServer().getOnlinePlayers()) {
                // The loop stops one slot short of the end to keep the last slot for exit, so
                // players beyond that point are not listed.
                if (current == i.getSize() - 1)
                    break;
                headmeta.setDisplayName(p1.getName());
                head.setItemMeta(headmeta);
                i.setItem(current, head);
                current++;
            }
            i.setItem(i.getSize() - 1, exit);
            p.openInventory(i);
        } else {
            p.kickPlayer(core.prefix + "Versuche es erst garnicht!");
            core.broadcast(p.getName() + " wollte versuchen zu bannen/kicken!");
        }

    }

    ;

    public void openBanKick(Player p, String name) {
        if (p.hasPermission("ChatClear.ban") && (p.hasPermission("*") && (p.isOp()))) {

            names.put(p,name);

            Inventory i = Bukkit.createInventory(null, 9, name);
            ItemStack ban = new ItemStack(Material.WOOD_AXE);
            ItemMeta banmeta = ban.getItemMeta();
            banmeta.setDisplayName("Ban " + name);
            ban.setItemMeta(banmeta);
            ItemStack kick = new ItemStack(Material.LEATHER_BOOTS);
            ItemMeta kickmeta = kick.getItemMeta();
            kickmeta.setDisplayName("Kick " + name);
            kick.setItemMeta(kickmeta);
            ItemStack tban = new ItemStack(Material.WATCH);
            ItemMeta tbanmeta = tban.getItemMeta();
            tbanmeta.setDisplayName("tban "+name);
            tban.setItemMeta(tbanmeta);
            ItemStack exit = new ItemStack(Material.BARRIER);
            ItemMeta exitmeta = exit.getItemMeta();
            exitmeta.setDisplayName("Exit");
            exit.setItemMeta(exitmeta);
            ItemStack mute = new ItemStack(Material.BLAZE_ROD);
            ItemMeta mutemeta = mute.getItemMeta();
            mutemeta.setDisplayName("Mute");
            mute.setItemMeta(mutemeta);
                // Allowed actions fill slots from 1 in the order kick, ban, tban, mute, so their
                // positions shift with permissions, while exit sits in slot 8.
                int index = 1;

            if (p.hasPermission("ChatClear.kick")) {
                i.setItem(index, kick);
                index++;
            }
            if (p.hasPermission("ChatClear.ban")) {
                i.setItem(index, ban);
                index++;
            }
            if (p.hasPermission("ChatClear.tban")){
                i.setItem(index,tban);
                index++;
            }
            if(p.hasPermission("ChatClear.mute")){
                i.setItem(index, mute);
                index++;
            }
            i.setItem(8, exit);
            p.openInventory(i);
        } else {
            p.kickPlayer(core.prefix + "Versuche es erst garnicht!");
            core.broadcast(p.getName() + " wollte versuchen zu bannen/kicken!");
        }
    }

}
