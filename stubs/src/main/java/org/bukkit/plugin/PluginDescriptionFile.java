// Replacement of the Bukkit PluginDescriptionFile: a plug-in's name, version, main class and commands, read from
// its plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<Command> commands = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream in) {
        Map<String, Object> yml = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        name = String.valueOf(yml.get("name"));
        version = String.valueOf(yml.get("version"));
        main = String.valueOf(yml.get("main"));
        Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) yml.get("commands");
        for (Map.Entry<String, Map<String, Object>> c : cmds == null ? Collections.<Map.Entry<String, Map<String, Object>>>emptySet() : cmds.entrySet()) {
            Map<String, Object> v = c.getValue() == null ? Collections.<String, Object>emptyMap() : c.getValue();
            Object aliases = v.get("aliases");
            commands.add(new Command(c.getKey(), v.get("usage") == null ? "/<command>" : v.get("usage").toString(),
                    aliases instanceof List ? (List<String>) aliases : aliases == null ? Collections.<String>emptyList() : Collections.singletonList(aliases.toString())));
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** The command of that name or alias, ignoring case. */
    public Command getCommand(String label) {
        for (Command c : commands) {
            if (c.getName().equalsIgnoreCase(label)) {
                return c;
            }
            for (String alias : c.getAliases()) {
                if (alias.equalsIgnoreCase(label)) {
                    return c;
                }
            }
        }
        return null;
    }
}
