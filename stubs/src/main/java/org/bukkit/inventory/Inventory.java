// Replacement of the Bukkit Inventory: a titled row of slots, used as a menu; a slot keeps a copy of what is put in.
package org.bukkit.inventory;

public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    /** A menu has whole rows of nine, at most six of them. */
    public Inventory(InventoryHolder holder, int size, String title) {
        if (size % 9 != 0 || size > 54) {
            throw new IllegalArgumentException("no menu of " + size + " slots");
        }
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }
}
