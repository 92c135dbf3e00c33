/*
 * Checks the help, settings and admin settings menus and the [chat] signs. A menu is read from the
 * "opened" line that lists its filled slots, and each click names a slot number. A last test
 * checks that a sign still acts when another listener has cancelled the click.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Test;

public class MenuTest extends Harness {
    @Test
    public void helpMenuShowsBothPages() throws Exception {
        run("join Alice", "op Alice");
        // Page 0 starts with /c help [page]. Page 1 fills nine slots, so Exit is in slot 17. Page
        // 7 has no key in Commands.json and is refused.
        assertTrue(run("Alice: /c help").contains("Alice opened \"Hilfe\": 0=/c help [page] 1=/c settings"));
        String out = run("Alice: /c help 1");
        assertTrue(out, out.contains("Alice opened \"Hilfe\": 0=/c clear [@override] ") && out.contains(" 8=/c de/strike <Spieler> 17=Exit"));
        assertTrue(run("Alice: /c help 7").contains("[Alice] " + P + "Diese Seite existiert nicht."));
    }

    @Test
    public void settingsMenuFlipsTheFlags() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c settings");
        assertTrue(run("click Alice 0").contains("[Alice] " + P + "Spychat ist nun §baktiv"));
        // Each flag is written to config.yml right after the click.
        assertTrue(read("config.yml").contains("spy: true"));
        assertTrue(run("click Alice 0").contains("[Alice] " + P + "Spychat ist nun §binaktiv"));
        assertTrue(run("click Alice 1").contains("[Alice] " + P + "Privatnachrichten sind nun §binaktiv"));
        assertTrue(read("config.yml").contains("receivePMs: false"));
        // Slot 7 opens the admin menu showing the chat and command-block states; each click there
        // flips one state and redraws the menu.
        assertTrue(run("click Alice 7").contains("Alice opened \"Admin Settings\": 0=§aChat aktiv! 1=§aBefehlsBlöcke inaktiv!"));
        assertTrue(run("click Alice 0").contains("Alice opened \"Admin Settings\": 0=§cChat inaktiv!"));
        assertTrue(run("click Alice 1").contains(" 1=§cBefehlsBlöcke aktiv!"));
        // Slot 7 in the admin menu clears the chat.
        assertTrue(run("click Alice 7").contains("[Bob] " + P + "Chat wurde von §cAlice§r geleert."));
    }

    @Test
    public void signsRunTheirCommands() throws Exception {
        run("join Alice", "op Alice", "join Bob");
        // The sign's first line, [chat], is replaced by the prefix, and the second line names what
        // the sign runs.
        assertTrue(run("sign Alice 0 64 1 [chat]|chat||").contains("sign at 0.0 64.0 1.0 in world: " + P + "|chat||"));
        assertTrue(run("rightclick Alice 0 64 1").contains("[Alice] " + P + "Der chat ist nun §binaktiv§r."));
        String[][] signs = {{"clear", "[Bob] " + P + "Chat wurde von §cAlice§r geleert."}, {"spy", "Spychat wurde auf §aaktiv §r gesetzt."},
            {"pm", "Private Nachrichten wurden auf §cinaktiv §rgesetzt."}, {"kick", "Alice opened \"BanGui\""},
            {"unban", "Alice opened \"Unban\""}, {"settings", "Alice opened \"Settings\""}};
        // Each kind of sign sits one block further along x, from 1 to 6.
        for (int x = 1; x <= signs.length; x++) {
            run("sign Alice " + x + " 64 1 [chat]|" + signs[x - 1][0] + "||");
            assertTrue(signs[x - 1][0], run("rightclick Alice " + x + " 64 1").contains(signs[x - 1][1]));
        }
        // A player without rights gets no menu from the settings sign at x = 6.
        assertFalse(run("rightclick Bob 6 64 1").contains("opened"));
        // This listener runs at LOWEST priority and cancels the click before the plug-in's handler
        // sees it.
        server.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.LOWEST)
            public void protect(PlayerInteractEvent e) {
                e.setCancelled(true);
            }
        }, server.server.plugins.get(0));
        String out = run("rightclick Alice 0 64 1");
        // The sign still switches chat back on, and the event stays cancelled.
        assertTrue(out, out.contains("Der chat ist nun §baktiv§r.") && out.contains("rightclick Alice 0 64 1: cancelled"));
    }
}
