// Replacement of the Bukkit Server: the players, worlds, permissions, plug-ins, commands, events and scheduler of the
// stand-in server; whatever a player or the console is shown is printed to one stream.
package org.bukkit;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final PrintStream out;
    public final List<Player> online = new ArrayList<>();
    /** Every player that ever joined, by lower-case name. */
    public final Map<String, OfflinePlayer> known = new LinkedHashMap<>();
    public final Set<String> ops = new HashSet<>();
    /** Granted (true) and denied (false) permissions, by lower-case player name and node. */
    public final Map<String, Map<String, Boolean>> permissions = new HashMap<>();
    public final List<JavaPlugin> plugins = new ArrayList<>();
    public boolean running = true;
    /** The server thread: the one that made the server, runs its commands and ticks. */
    public final Thread main = Thread.currentThread();
    private final ConsoleCommandSender console;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();

    public Server(PrintStream out) {
        this.out = out;
        console = new ConsoleCommandSender(out);
        for (String name : new String[] {"world", "world_nether"}) {
            worlds.put(name, new World(name));
        }
        Bukkit.server = this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * This is a copy, so players may join or leave while it is looped over; Bukkit's list is a
     * live read-only view.
     */
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(online);
    }

    /** The online player of that name, ignoring case, else the first whose name starts with it. */
    public Player getPlayer(String name) {
        for (Player p : online) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        // The prefix match takes the first player to join, where Bukkit takes the shortest
        // matching name.
        for (Player p : online) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return p;
            }
        }
        return null;
    }

    public Player getPlayer(UUID id) {
        for (Player p : online) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The known player of that name, else a new one with the UUID that an offline-mode server gives that name. */
    public OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer p = known.get(name.toLowerCase());
        return p != null ? p : new OfflinePlayer(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (OfflinePlayer p : known.values()) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return new OfflinePlayer(null, id);
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return known.values().toArray(new OfflinePlayer[0]);
    }

    /**
     * Case matters here, unlike Bukkit, which ignores it.
     */
    public World getWorld(String name) {
        return worlds.get(name);
    }

    /**
     * This only clears running; plug-ins are not disabled as Bukkit's shutdown does.
     */
    public void shutdown() {
        running = false;
    }

    /** An operator has every permission not denied to it, others only those granted. */
    public boolean hasPermission(String name, String node) {
        Map<String, Boolean> set = permissions.get(name.toLowerCase());
        Boolean granted = set == null ? null : set.get(node.toLowerCase());
        return granted != null ? granted : ops.contains(name.toLowerCase());
    }

    /** Runs a command line (without its slash) through the plug-in that holds the command by name or alias. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getDescription().getCommand(words[0]);
            if (command == null) {
                continue;
            }
            try {
                if (!plugin.onCommand(sender, command, words[0], args)) {
                    sender.sendMessage(command.getUsage().replace("<command>", words[0]));
                }
            } catch (Throwable t) {
                sender.sendMessage("An internal error occurred while attempting to perform this command");
                t.printStackTrace(out);
            }
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
