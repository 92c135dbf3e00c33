// Replacement of the Bukkit BlockState: what a block holds; a plain block holds nothing more.
package org.bukkit.block;

public class BlockState {
}
