// Replacement of the Bukkit JavaPlugin: a plug-in's main class. The server, description and file are handed in before
// the main class's constructor runs, so its field initializers may already use them.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private static Server nextServer;
    private static PluginDescriptionFile nextDescription;
    private static File nextFile;

    private final Server server = nextServer;
    private final PluginDescriptionFile description = nextDescription;
    private final File file = nextFile;
    private FileConfiguration config;

    /** Creates the main class that the description names, loaded by the plug-in's own class loader. */
    public static JavaPlugin load(Server server, PluginDescriptionFile description, File file, ClassLoader loader) throws ReflectiveOperationException {
        nextServer = server;
        nextDescription = description;
        nextFile = file;
        return (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    protected File getFile() {
        return file;
    }

    /** The plug-in's config.yml in plugins/NAME/, loaded once. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = FileConfiguration.load(configFile());
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save(configFile());
    }

    private File configFile() {
        return new File("plugins" + File.separator + description.getName(), "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
