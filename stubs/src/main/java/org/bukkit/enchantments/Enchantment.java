// Replacement of the Bukkit Enchantment: the one enchantment CleanServer puts on an item.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment ARROW_INFINITE = new Enchantment();

    private Enchantment() {
    }
}
