// Replacement of the Bukkit CommandSender: whoever runs a command, a player, the console or a command block.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String node);

    boolean isOp();
}
