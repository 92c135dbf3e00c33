// Replacement of the Bukkit Location: a point in a world.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    /** Players here do not turn, so they all face where a yaw and pitch of 0 face: south, along +z. */
    public Vector getDirection() {
        return new Vector(0, 0, 1);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z + " in " + world.getName();
    }
}
