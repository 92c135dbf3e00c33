// Replacement of the Bukkit Material: the item and block types that CleanServer uses.
package org.bukkit;

public enum Material {
    AIR, APPLE, ARROW, BARRIER, BLAZE_ROD, BOW, COMMAND, ENDER_PEARL, EYE_OF_ENDER, GOLDEN_APPLE, IRON_SWORD, LEASH,
    LEATHER_BOOTS, PAPER, REDSTONE_BLOCK, SLIME_BLOCK, WATCH, WOOD_AXE, WOOL
}
