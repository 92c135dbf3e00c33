/*
 * Drives bans, kicks, mutes, strikes, the ban weapons and the time menu through Harness by typing
 * joins, commands, clicks and waits, then searching what the server printed. Each test begins with
 * empty plug-in files. What earlier run calls in a test set up carries into the later ones, and
 * restart checks what a stop and start keep.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BanTest extends Harness {
    @Test
    public void banKeepsThePlayerOutAcrossRestarts() throws Exception {
        run("join Alice", "op Alice", "join Bob");
        // An operator's /c ban kicks the target at once with the prefixed reason, and the same
        // message refuses every later join.
        assertTrue(run("Alice: /c ban Bob Grund").contains("Bob was kicked: " + P + "Grund"));
        assertTrue(run("join Bob").contains("Bob was kicked: " + P + "Grund"));
        // The ban is read back from its file after the restart, so the third join is still
        // refused.
        restart();
        assertTrue(run("join Bob").contains("Bob was kicked: " + P + "Grund"));
        // The earlier target is banned and offline, so the ban menu lists only the operator in
        // slot 0. A player with only ChatClear.Use who tries to ban an operator is kicked instead.
        assertTrue(run("join Alice", "op Alice", "Alice: /c ban").contains("Alice opened \"BanGui\": 0=Alice 8=Exit"));
        assertTrue(run("join Carl", "perm Carl ChatClear.Use", "Carl: /c ban Alice").contains("Carl was kicked: " + P + "Versuche es erst garnicht!"));
    }

    @Test
    public void kickNeedsAnOnlinePlayer() throws Exception {
        run("join Alice", "op Alice", "join Bob");
        assertTrue(run("Alice: /c kick Bob Grund").contains("Bob was kicked: " + P + "Grund."));
        // The first kick leaves the target offline, so a second /c kick finds nobody.
        assertTrue(run("Alice: /c kick Bob Grund").contains("[Alice] " + P + "Dieser Spieler ist nicht online."));
    }

    @Test
    public void quickKickAndQuickBan() throws Exception {
        run("join Alice", "op Alice", "join Bob");
        assertTrue(run("Alice: /ck Bob").contains("Bob was kicked: " + P + "Du wurdest gekickt!"));
        // /ck only kicks, so the rejoin passes; /cb bans and takes the rest of the line as its
        // reason.
        assertFalse(run("join Bob").contains("kicked"));
        assertTrue(run("Alice: /cb Bob x").contains("Bob was kicked: " + P + "x"));
        assertTrue(run("join Bob").contains("Bob was kicked: " + P + "x"));
    }

    @Test
    public void unbanLetsThePlayerBackIn() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c ban Bob");
        assertTrue(run("Alice: /c unban").contains("Alice opened \"Unban\": 0=Bob 8=Exit"));
        assertTrue(run("Alice: /c unban Bob").contains(P + "Bob wurde entbannt."));
        assertFalse(run("join Bob").contains("kicked"));
        assertTrue(run("Alice: /c unban Bob").contains(P + "Bob konnte nicht entbannt werden."));
    }

    @Test
    public void unbanMenuLiftsTheBan() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c ban Bob", "Alice: /c unban");
        // Clicking the banned player in slot 0 lifts the ban and redraws the menu with only Exit
        // left.
        assertTrue(run("click Alice 0").contains("Alice opened \"Unban\": 8=Exit"));
        assertFalse(run("join Bob").contains("kicked"));
        // With 54 more joins, 56 players are online, more than one 54-slot menu holds; the list
        // shows players up to slot 52 and puts Exit in 53.
        for (int n = 0; n < 54; n++) {
            run("join P" + n);
        }
        String out = run("Alice: /c ban");
        assertTrue(out, out.contains(" 1=Bob 2=P0 ") && out.contains(" 52=P50 53=Exit\n"));
        // Banning all 54 from the console fills the unban menu past its size, and it likewise
        // stops at slot 52 before Exit.
        for (int n = 0; n < 54; n++) {
            run("c ban P" + n);
        }
        assertTrue(run("Alice: /c unban").contains(" 52=P52 53=Exit\n"));
    }

    @Test
    public void banMenuKicksAndBans() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c ban");
        // Slot 1 of the ban menu is the other player; their menu offers kick, ban, timed ban and
        // mute in slots 1 to 4.
        assertTrue(run("click Alice 1").contains("Alice opened \"Bob\": 1=Kick Bob 2=Ban Bob 3=tban Bob 4=Mute 8=Exit"));
        assertTrue(run("click Alice 1").contains("Bob was kicked: " + P + "Du wurdest gekickt!"));
        run("join Bob", "Alice: /c ban", "click Alice 1");
        assertTrue(run("click Alice 2").contains("Bob was kicked: " + P + "Du wurdest gebannt!"));
        assertTrue(run("join Bob").contains("Bob was kicked"));
    }

    @Test
    public void muteMenuMutesForTenMinutes() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c ban", "click Alice 1");
        assertTrue(run("click Alice 4").contains("Alice opened \"mute Bob\": 0=Mute 1=Mute 10m 2=Mute 1h 8=Exit"));
        assertTrue(run("click Alice 1").contains("[Alice] " + P + "Bob wurde gemutet!"));
        // Ten minutes are 600 seconds: after 599 the mute still holds with the reason MuteGui
        // passes, and one more second lifts it.
        assertTrue(run("wait 599", "Bob: hallo").contains("[Bob] " + P + "Du wurdest gemuted! Grund: Du wurdest gemutet!"));
        assertTrue(run("wait 1", "Bob: hallo").contains("<Bob> hallo"));
    }

    @Test
    public void timeMenuBansForTheChosenTime() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c ban", "click Alice 1", "click Alice 3", "click Alice 6", "click Alice 6");
        // The clicks set a time shown as 0:2:59, which is 2*60+59 = 179 seconds; the ban is still
        // in force after 178 waited and gone after 179.
        assertTrue(run("click Alice 3").contains("4=0 - 0:2:59"));
        assertTrue(run("click Alice 17").contains("Bob was kicked: " + P + "Du wurdest gebannt."));
        assertTrue(run("wait 178", "join Bob").contains("Bob was kicked"));
        assertFalse(run("wait 1", "join Bob").contains("kicked"));
    }

    @Test
    public void timedBanAndMuteRunOut() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c mute Bob 2");
        assertTrue(run("Bob: hallo").contains("Du wurdest gemuted!"));
        // Both times are two seconds, so after waiting three, banThread's once-a-second count has
        // lifted the ban and the mute.
        assertTrue(run("Alice: /c tban Bob 2").contains("Bob was kicked: Du wurdest gebannt!"));
        assertTrue(run("join Bob").contains("Bob was kicked"));
        assertFalse(run("wait 3", "join Bob").contains("kicked"));
        assertTrue(run("Bob: hallo").contains("<Bob> hallo"));
    }

    @Test
    public void banBowAndSwordBanWhomTheyHit() throws Exception {
        // onArrowEvents reacts only to the item's display name; the item held in slot 1 has
        // neither weapon name, so the first shot is not cancelled.
        run("join Alice", "op Alice", "join Bob", "join Carl", "Alice: /c banbow", "Alice: /c bansword", "hold Alice 1");
        assertTrue(run("shoot Alice Bob").contains("shoot Alice Bob: not cancelled"));
        String out = run("hold Alice 0", "shoot Alice Bob");
        assertTrue(out, out.contains("Bob was kicked: " + P + "Du wurdest gebannt!"));
        assertTrue(out.contains("[Alice] " + P + "Bob wurde gebannt!"));
        assertTrue(run("join Bob").contains("Bob was kicked"));
        // The sword held in slot 2 bans by a direct hit, with no arrow involved.
        assertTrue(run("hold Alice 2", "hit Alice Carl").contains("Carl was kicked: " + P + "Du wurdest gebannt!"));
    }

    @Test
    public void strikesKickThenBan() throws Exception {
        start(); // as after a crash: Strikes.json is still the empty file that the first start made
        run("join Bob", "c strike Bob");
        // One strike followed by one destrike leaves zero.
        assertTrue(run("c destrike Bob").contains(P + "Bob hat nun 0 Strikes."));
        // One strike by command and one for each of the two bad-word lines make three, which kicks
        // with a fixed reason.
        String out = run("c strike Bob", "c words mist", "Bob: mist", "Bob: mist", "wait 0.05");
        assertTrue(out, out.contains("[Bob] " + P + "Du hast nun 3 Strikes!") && out.contains("Bob was kicked: Zu viele Strikes!"));
        // Three strikes kick but do not ban, so the rejoin passes.
        assertFalse(run("join Bob").contains("kicked"));
        run("Bob: mist", "quit Bob", "wait 0.05");
        // The fourth strike, given before the quit, keeps the player out on every rejoin.
        assertTrue(run("join Bob").contains("Bob was kicked: Zu viele Strikes!"));
        // Strikes need an online player, and the last join was refused.
        assertTrue(run("c strike Bob").contains(P + "Dieser Spieler ist nicht online."));
    }
}
