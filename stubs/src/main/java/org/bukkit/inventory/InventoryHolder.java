// Replacement of the Bukkit InventoryHolder: what an inventory may belong to; menus belong to nothing.
package org.bukkit.inventory;

public interface InventoryHolder {
}
