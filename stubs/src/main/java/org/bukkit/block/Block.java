// Replacement of the Bukkit Block: a block of a world and its state (a sign once one is written there).
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
    private final Location location;
    public BlockState state = new BlockState();

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * The same object comes back on each call, where Bukkit gives a fresh snapshot.
     */
    public BlockState getState() {
        return state;
    }
}
