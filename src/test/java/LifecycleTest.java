/*
 * Checks what enabling, stopping and restarting the plug-in leave on disk and in the output: the
 * files it creates, what a stop saves, the defaults for a joining player, command blocks and text
 * beyond ASCII. Harness's local update service lists a newer version, and the enable message must
 * link to it.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class LifecycleTest extends Harness {
    @Test
    public void enableWritesItsFilesAndReportsANewerVersion() throws Exception {
        // run with no lines only collects what the start printed.
        String out = run();
        assertTrue(out, out.contains(P + "[Updater] You have a older version of CleanServer! Latest version: http://localhost/CleanServer-2.0.jar"));
        for (String f : new String[] {"config.yml", "BadWords.json", "banned.json", "Muted.json", "Strikes.json", "regions"}) {
            assertTrue(f, new File("plugins/CleanServer", f).exists());
        }
        // Commands.json holds Base64, so it is decoded before the search.
        assertTrue(decoded("Commands.json").contains("bansword"));
        run("stop");
        assertTrue(read("config.yml").contains("Prefix: " + P));
    }

    @Test
    public void stopSavesWhatWasAdded() throws Exception {
        // Each kind of state is changed once, so the stop must write every one of these files.
        run("join Alice", "op Alice", "join Bob", "join Carl", "c words mist", "c mute Carl", "c ban Bob Grund", "c strike Carl",
                "Alice: /c regions pos1", "move Alice 4 66 4", "Alice: /c regions pos2", "Alice: /c regions create r1",
                "Alice: /c regions addAuth r1 Carl", "stop");
        assertTrue(decoded("BadWords.json").contains("mist"));
        assertTrue(decoded("banned.json").contains(uid("Bob")));
        assertTrue(decoded("Muted.json").contains(uid("Carl")));
        assertTrue(decoded("Strikes.json").contains("\"strikes\":1"));
        assertTrue(new File("plugins/CleanServer/regions/r1.region").length() > 0);
        assertTrue(decoded("regions/data/auths.json").contains(uid("Carl")));
    }

    @Test
    public void joinSetsThePlayersDefaults() throws Exception {
        run("join Bob");
        // A join writes the player's defaults into config.yml under their offline UUID before any
        // stop.
        assertTrue(read("config.yml").contains(uid("Bob") + ":\n  spy: false\n  receivePMs: true"));
        run("stop");
        assertTrue(decoded("Strikes.json").contains(uid("Bob")));
    }

    @Test
    public void commandBlocksRunOnlyWhenAllowed() throws Exception {
        String out = run("join Bob", "op Bob", "Bob: /c spy", "cmdblock c clear", "cmdblock ck Bob", "cmdblock cb Bob");
        // With command blocks disallowed, all three are refused with a note to the spying
        // operator, and nothing is cleared.
        assertTrue(out, count(out, "[Bob] " + P + "Es wurde ein Befehlsblock mit ChatClear ausgefuehrt!") == 3);
        assertFalse(out.contains("geleert"));
        run("stop");
        // Editing config.yml while stopped and starting again allows command blocks; a clear from
        // a command block names "@".
        Files.write(Paths.get("plugins/CleanServer/config.yml"),
                read("config.yml").replace("AllowCommandBlocks: false", "AllowCommandBlocks: true").getBytes(StandardCharsets.UTF_8));
        start();
        assertTrue(run("join Bob", "cmdblock c clear").contains("[Bob] " + P + "Chat wurde von §c@§r geleert."));
    }

    @Test
    public void textBeyondAsciiReadsTheSameAfterARestart() throws Exception {
        // ß and ü have to read the same after the restart in a word, a mute reason and a ban
        // reason.
        run("join Bob", "join Carol", "c words Scheiße", "c mute Carol 0 Sei ruhig", "c ban Bob Beleidigung über Chat");
        restart();
        assertTrue(run("join Dave", "Dave: so eine Scheiße").contains("[Dave] " + P + "Bitte nutze nicht das Wort §4Scheiße§f!"));
        assertTrue(run("join Bob").contains("Bob was kicked: " + P + "Beleidigung über Chat"));
        assertTrue(run("join Carol", "Carol: hallo").contains("[Carol] " + P + "Du wurdest gemuted! Grund: " + P + "Sei ruhig"));
    }
}
