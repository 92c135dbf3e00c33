// Replacement of the Bukkit Player: an online player of the stand-in server. What the player is shown, kicks, menus
// and pushes print to the server's stream; a new Player stands for each time a player joins.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class Player extends OfflinePlayer implements CommandSender, Entity, ProjectileSource {
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory(this);
    public Location location;
    /** The menu this player has open, which its clicks go to. */
    public Inventory open;
    public boolean sneaking;

    public Player(Server server, String name, UUID id, Location location) {
        super(name, id);
        this.server = server;
        this.location = location;
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[" + getName() + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        return server.hasPermission(getName(), node);
    }

    @Override
    public boolean isOp() {
        return server.ops.contains(getName().toLowerCase());
    }

    /** Refused off the server thread, as asynchronous chat handlers meet it. */
    public void kickPlayer(String reason) {
        if (Thread.currentThread() != server.main) {
            throw new IllegalStateException("kick of " + getName() + " off the server thread");
        }
        server.out.println(getName() + " was kicked: " + reason);
        server.online.remove(this);
        open = null;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory inventory) {
        StringBuilder b = new StringBuilder(getName() + " opened \"" + inventory.getName() + "\":");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                String name = item.hasItemMeta() ? item.getItemMeta().getDisplayName() : null;
                b.append(' ').append(slot).append('=').append(name != null ? name : item.getType().name());
            }
        }
        server.out.println(b);
        open = inventory;
    }

    /**
     * No close event fires, as it would in Bukkit.
     */
    public void closeInventory() {
        open = null;
    }

    public Location getLocation() {
        return location;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public boolean isSneaking() {
        return sneaking;
    }

    /**
     * The vector is ignored and the player does not move; only a line is printed.
     */
    public void setVelocity(Vector velocity) {
        server.out.println(getName() + " was pushed");
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }
}
