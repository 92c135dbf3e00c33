import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.UUID;

import org.junit.Before;

import standin.StandIn;

/**
 * Runs the stand-in server with the plug-in's classes in the tests' working folder, fresh for each test, and types
 * lines into it as a player or the console would.
 */
public abstract class Harness {
    /**
     * This is the prefix Core writes into config.yml; most messages begin with it.
     */
    static final String P = "§8[§6Clean§0-§6Server§8] §f";

    static {
        // The update service starts once for the whole run, so updater.url is set before any
        // plug-in starts.
        serveUpdates();
    }

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int seen;
    protected StandIn server;

    @Before
    public void fresh() throws IOException {
        // Removing the plugins folder and known-players.txt makes each test behave as a first
        // start.
        delete(new File("plugins"));
        new File("known-players.txt").delete();
        start();
    }

    /** Runs the lines and returns what the server printed since the last call; no line may end in an exception. */
    protected String run(String... lines) throws IOException {
        for (String line : lines) {
            server.handle(line);
        }
        // Only the output since the previous call is returned; seen marks where that output
        // begins.
        String out = new String(printed.toByteArray(), seen, printed.size() - seen, StandardCharsets.UTF_8);
        seen = printed.size();
        assertFalse(out, out.contains("Exception"));
        return out;
    }

    protected void restart() throws IOException {
        run("stop");
        start();
    }

    protected void start() throws IOException {
        // The plug-in's classes are loaded from ../classes, relative to the working folder.
        server = new StandIn(new PrintStream(printed, true, "UTF-8"), new File("../classes"));
    }

    protected static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get("plugins", "CleanServer", file)), StandardCharsets.UTF_8);
    }

    /** A file of the plug-in that holds the Base64 of its JSON. */
    protected static String decoded(String file) throws IOException {
        return new String(Base64.getDecoder().decode(read(file).trim()), StandardCharsets.UTF_8);
    }

    protected static String uid(String name) {
        // This is the UUID an offline-mode server gives the name, so files can be checked by
        // player name.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    protected static int count(String text, String part) {
        // The limit -1 keeps trailing empty pieces, so a part at the very end still counts. For
        // example, "a,b," with "," gives 3 pieces, so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles is null for a plain file or a missing path.
        for (File c : children == null ? new File[0] : children) {
            delete(c);
        }
        f.delete();
    }

    /** A file service on this machine that lists a newer CleanServer for the plug-in's project id. */
    private static void serveUpdates() {
        try {
            // Port 0 lets the system pick a free port.
            HttpServer s = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            s.createContext("/", ex -> {
                // Any other query gets an empty list.
                byte[] body = ("projectIds=264761".equals(ex.getRequestURI().getQuery())
                        ? "[{\"name\":\"CleanServer v0.9\",\"fileUrl\":\"http://localhost/old.jar\"},"
                        + "{\"name\":\"CleanServer v2.0\",\"fileUrl\":\"http://localhost/CleanServer-2.0.jar\"}]" : "[]").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            s.start();
            System.setProperty("updater.url", "http://localhost:" + s.getAddress().getPort() + "/servermods/files?projectIds=");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
