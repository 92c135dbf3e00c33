// Replacement of the update checker that CleanServer's Core calls (the file service it asks is not reachable here):
// it fetches the project's list of files from the address in the setting updater.url, by default the BukkitDev
// file service, and takes the last file's name and link; on any failure it says so and both stay empty.
package Threads;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Updater {
    public enum UpdateType {
        NO_DOWNLOAD
    }

    private String latestName = "";
    private String latestFileLink = "";

    public Updater(JavaPlugin plugin, int projectId, File file, UpdateType type, boolean announce) {
        String url = System.getProperty("updater.url", "https://servermods.forgesvc.net/servermods/files?projectIds=") + projectId;
        try {
            URLConnection c = new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JSONArray files = (JSONArray) new JSONParser().parse(r);
                JSONObject last = (JSONObject) files.get(files.size() - 1);
                String name = last.get("name").toString();
                latestFileLink = last.get("fileUrl").toString();
                latestName = name;
            }
        } catch (Exception e) {
            plugin.getServer().getConsoleSender().sendMessage("[Updater] The update check at " + url + " failed: " + e);
        }
    }

    public String getLatestName() {
        return latestName;
    }

    public String getLatestFileLink() {
        return latestFileLink;
    }
}
