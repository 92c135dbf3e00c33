// Replacement of the Bukkit PlayerInteractEvent: a player clicked a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

/**
 * Unlike Bukkit's, it carries no item or clicked block face.
 */
public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;
    private final Block block;

    public PlayerInteractEvent(Player player, Action action, Block block) {
        super(player);
        this.action = action;
        this.block = block;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return block;
    }
}
