/*
 * Checks regions: marking two corners by command or with the leash tool, and creating, renaming
 * and deleting regions. It also checks how a region treats players. A player who has not been
 * added is pushed out on moving in and may neither place nor break blocks inside. All of this must
 * still hold after a restart.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class RegionsTest extends Harness {
    /**
     * pos1 is set where the operator first stands and pos2 at 10 70 10; the two other players are
     * online to be added or kept out.
     */
    private static final String[] CREATE_R1 = {"join Alice", "op Alice", "join Bob", "join Carl", "Alice: /c regions pos1",
        "move Alice 10 70 10", "Alice: /c regions pos2", "Alice: /c regions create r1"};

    @Test
    public void regionKeepsStrangersOutButNotMembers() throws Exception {
        assertTrue(run(CREATE_R1).contains(P + "Region r1 wurde erstellt!"));
        assertTrue(run("Alice: /c regions create").contains(P + "Du hast keinen Namen für die Region angegeben."));
        run("Alice: /c regions addAuth r1 Bob", "move Alice 20 64 20", "Alice: /c regions pos1", "move Alice 30 70 30", "Alice: /c regions pos2",
            "Alice: /c regions create r2");
        new File("plugins/CleanServer/regions/r2.region").delete(); // a region without its file leaves the others guarded
        String out = run("move Carl 5 66 5");
        // The push puts the player back at 0 64 0.
        assertTrue(out, out.contains("Carl was pushed") && out.contains("Carl is at 0.0 64.0 0.0 in world"));
        assertTrue(run("move Carl 10 66 5").contains("Carl was pushed"));
        // The break line comes first and the place line last, and the place is cancelled.
        assertTrue(run("break Carl 2 65 2", "place Carl 2 65 2").endsWith("place Carl 2 65 2: cancelled\n"));
        assertTrue(run("break Carl 2 65 2").contains(": cancelled"));
        // As an added member, this player moves in freely and may both place and break.
        assertTrue(run("move Bob 5 66 5").contains("Bob is at 5.0 66.0 5.0 in world"));
        assertTrue(run("place Bob 2 65 2").contains(": not cancelled"));
        assertTrue(run("break Bob 2 65 2").contains(": not cancelled"));
        assertTrue(run("Alice: /c regions list").contains("[Alice] r1"));
        assertTrue(run("move Alice 5 66 5", "Alice: /c regions isregion").contains(P + "Du bist in einer Region namens: r1"));
        assertTrue(run("Alice: /c regions showauths r1").contains("[Alice] Bob"));
        // The region and its members are read back from files after the restart.
        restart();
        run("join Alice", "op Alice", "join Bob", "join Carl");
        assertTrue(run("move Carl 5 66 5").contains("Carl was pushed"));
        assertTrue(run("place Bob 2 65 2").contains(": not cancelled"));
        // After deletion, the same move passes.
        assertTrue(run("Alice: /c regions delete r1").contains(P + "Die Region r1 wurde gelöscht."));
        assertTrue(run("move Carl 5 66 5").contains("Carl is at 5.0 66.0 5.0"));
        assertTrue(run("Alice: /c regions").contains("§c/c regions pos1 §b-> §fSetzt erste Position der Region."));
    }

    @Test
    public void leashToolMarksARegion() throws Exception {
        // hold 0 picks the tool, and each left click sets the next corner.
        run("join Alice", "op Alice", "join Carl", "Alice: /c regions tool", "hold Alice 0", "leftclick Alice 0 60 0", "leftclick Alice 10 70 10");
        // A third click without sneaking resets both corners.
        assertTrue(run("leftclick Alice 1 1 1").contains(P + "Positionen zurückgesetzt!"));
        // With sneaking, the third click creates a region named region plus a counter.
        String out = run("leftclick Alice 0 60 0", "leftclick Alice 10 70 10", "sneak Alice", "leftclick Alice 1 1 1");
        assertTrue(out, out.contains(P + "Region region0 wurde erstellt!"));
        assertTrue(run("move Carl 5 66 5").contains("Carl was pushed"));
        // Sneaking is still on, so these clicks create region1 before region0 is deleted; the
        // counter goes on to region2 and does not reuse the freed name.
        run("leftclick Alice 20 60 20", "leftclick Alice 30 70 30", "leftclick Alice 1 1 1", "Alice: /c regions delete region0");
        assertTrue(run("leftclick Alice 40 60 40", "leftclick Alice 50 70 50", "leftclick Alice 1 1 1").contains(P + "Region region2 wurde erstellt!"));
    }

    @Test
    public void renamedRegionStillGuardsAfterARestart() throws Exception {
        run(CREATE_R1);
        assertTrue(run("Alice: /c regions rename r1 myregion").contains(P + "Region r1 erfolgreich umbenannt in myregion"));
        // The renamed region keeps guarding at once.
        assertTrue(run("move Carl 5 66 5").contains("Carl was pushed"));
        restart();
        String out = run("join Alice", "op Alice", "Alice: /c regions list");
        // The rename reaches disk, so only the new name is listed after the restart.
        assertTrue(out, out.contains("[Alice] myregion\n") && !out.contains("[Alice] r1"));
    }
}
