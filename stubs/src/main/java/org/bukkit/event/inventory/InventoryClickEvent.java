// Replacement of the Bukkit InventoryClickEvent: a player clicked a slot of the menu it has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player who;
    private final Inventory inventory;
    private final ItemStack item;

    public InventoryClickEvent(Player who, Inventory inventory, ItemStack item) {
        this.who = who;
        this.inventory = inventory;
        this.item = item;
    }

    public Player getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getCurrentItem() {
        return item;
    }
}
