// Replacement of the Bukkit PlayerInventory: a player's 36 slots and the one held in hand.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    private final Player owner;
    public int held;

    public PlayerInventory(Player owner) {
        super(null, 36, owner.getName());
        this.owner = owner;
    }

    /** Puts each item into the first free slot; returns those that found none, by their index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        next:
        for (int i = 0; i < items.length; i++) {
            for (int slot = 0; slot < getSize(); slot++) {
                if (getItem(slot) == null) {
                    setItem(slot, items[i]);
                    String name = items[i].hasItemMeta() ? items[i].getItemMeta().getDisplayName() : null;
                    Bukkit.getServer().out.println(owner.getName() + " got " + items[i].getType() + (name != null ? " \"" + name + "\"" : ""));
                    continue next;
                }
            }
            left.put(i, items[i]);
        }
        return left;
    }

    public ItemStack getItemInHand() {
        ItemStack item = getItem(held);
        return item != null ? item : new ItemStack(Material.AIR);
    }
}
