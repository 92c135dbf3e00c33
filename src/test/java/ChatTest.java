/*
 * Checks the chat features through Harness: spy, private messages, switching chat off, clearing,
 * broadcasts, team chat, bad words and mutes. A line starting with "[Name]" is one sent to that
 * player, and "<Name> text" is public chat. The tests assert both that messages arrive and that
 * they are held back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChatTest extends Harness {
    @Test
    public void spySeesTheCommandsOfOthers() throws Exception {
        run("join Alice", "op Alice", "join Bob");
        assertTrue(run("Alice: /c spy").contains("[Alice] " + P + "Spychat wurde auf §aaktiv §r gesetzt."));
        // The other player's command is reported to the spying operator and to the console, and
        // the console line is printed first.
        String out = run("Bob: /c pm");
        assertTrue(out, out.contains("[Alice] §7[§bSpy§0-§6Chat§7] §f§cBob §rhat §c/c pm §rausgefuehrt!"));
        assertTrue(out, out.startsWith("§7[§bSpy§0-§6Chat§7] §f§cBob §rhat §c/c pm §rausgefuehrt!"));
        // With only ChatClear.Use, a player may not switch spy on.
        assertTrue(run("perm Bob ChatClear.Use", "Bob: /c spy").contains("[Bob] " + P + "Nicht genuegend Rechte!"));
    }

    @Test
    public void privateMessagesFollowTheReceiversSwitch() throws Exception {
        run("join Alice", "op Alice", "join Bob", "perm Bob ChatClear.Use", "perm Bob ChatClear.pm");
        // The words after the name are joined with a space after each one, which leaves a trailing
        // space.
        assertTrue(run("Alice: /c msg Bob hi there").contains("[Bob] §0[§cAlice§8->§cme§0] §7hi there "));
        run("Bob: /c pm");
        // /c pm switched the receiver off, so the sender is told that the receiver's private
        // messages are off.
        assertTrue(run("Alice: /c msg Bob hi").contains("[Alice] " + P + "Bob hat Privatnachrichten §cdeaktiviert§r."));
        assertTrue(run("Alice: /c msg Bob").contains("[Alice] " + P + "Du hast gar keine Nachricht angegeben."));
    }

    @Test
    public void chatOffHoldsBackLinesOfThoseWithoutBypass() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c chat");
        String out = run("Bob: hallo");
        // Chat is off, so a player without bypass gets a note and their line reaches nobody.
        assertTrue(out, out.contains("[Bob] " + P + "Der chat ist momentan §cdeaktiviert§r."));
        assertFalse(out.contains("<Bob>"));
        // The operator's lines still go out while chat is off.
        assertTrue(run("Alice: hallo").contains("[Bob] <Alice> hallo"));
        run("Alice: /c chat");
        assertTrue(run("Bob: hallo").contains("[Alice] <Bob> hallo"));
    }

    @Test
    public void clearSparesBypassersUnlessOverridden() throws Exception {
        run("join Alice", "op Alice", "join Bob");
        String out = run("Alice: /c clear");
        // Clear sends 100 blank lines to each player without bypass; the operator gets a note
        // instead and keeps the history.
        assertEquals(100, count(out, "[Bob] \n"));
        assertTrue(out.contains("[Bob] " + P + "Chat wurde von §cAlice§r geleert."));
        assertTrue(out.contains("[Alice] " + P + "Da du genuegend Rechte besitzt siehst du den Chatverlauf weiterhin."));
        out = run("Alice: /c clear @override");
        // With @override, the operator also gets the 100 blank lines.
        assertEquals(100, count(out, "[Alice] \n"));
        assertTrue(out.contains("[Alice] " + P + "Chat wurde von §cAlice§r geleert."));
    }

    @Test
    public void broadcastReachesEveryone() throws Exception {
        run("join Alice", "op Alice", "join Bob");
        String out = run("Alice: /c bc Hallo Welt");
        assertTrue(out.contains("[Alice] " + P + "Hallo Welt"));
        assertTrue(out.contains("[Bob] " + P + "Hallo Welt"));
        // An empty broadcast is refused with a note.
        assertTrue(run("Alice: /c bc").contains(P + "Es wurde keine Nachricht angegeben!"));
    }

    @Test
    public void teamChatReachesOnlyThoseWhoTurnedItOn() throws Exception {
        run("join Alice", "op Alice", "join Carl", "op Carl", "join Bob");
        assertTrue(run("Alice: /c tc").contains("[Alice] " + P + "TeamChat §baktiv!"));
        String out = run("Alice: geheim");
        // With team chat on, the sender's line goes only to team chat users, which here is the
        // sender alone, because the other operator has not switched it on.
        assertTrue(out.contains("[Alice] " + P + "[Alice] > geheim"));
        assertFalse(out, out.contains("[Bob]") || out.contains("[Carl]"));
        // The second operator's public chat is unaffected.
        assertTrue(run("Carl: hallo").contains("[Bob] <Carl> hallo"));
        run("Alice: /c tc");
        assertTrue(run("Alice: offen").contains("[Bob] <Alice> offen"));
    }

    @Test
    public void badWordsAreRefusedWithAStrike() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c words mist");
        // Matching ignores case: "Mist" hits the word "mist", so the line is held back and a
        // strike is given.
        String out = run("Bob: so ein Mist");
        assertTrue(out, out.contains("[Bob] " + P + "Bitte nutze nicht das Wort §4mist§f!"));
        assertTrue(out.contains("[Bob] " + P + "Du hast nun 1 Strikes!"));
        assertFalse(out.contains("<Bob>"));
        // Without a word, remove opens the word menu, and clicking an entry deletes that word.
        assertTrue(run("Alice: /c words remove").contains("Alice opened \"wordsgui\": 0=mist"));
        run("click Alice 0");
        assertTrue(run("Bob: so ein Mist").contains("<Bob> so ein Mist"));
        run("Alice: /c words mist");
        assertTrue(run("Alice: /c words remove mist").contains(P + "mist erfolgreich entfernt."));
        assertTrue(run("Alice: /c words remove mist").contains(P + "mist ist kein verbotenes Wort."));
        for (int w = 0; w < 54; w++) {
            run("c words w" + w);
        }
        // Only w0 to w53 are left, so the 54 words fill slots 0 to 53.
        assertTrue(run("Alice: /c words remove").contains(" 53=w53\n"));
    }

    @Test
    public void muteWithAReasonHoldsUntilDemuted() throws Exception {
        run("join Alice", "op Alice", "join Bob", "Alice: /c mute Bob 0 zu laut");
        String out = run("Bob: hallo");
        // A length of 0 with a reason gives a mute that lasts until /c demute; the stored reason
        // carries the prefix.
        assertTrue(out, out.contains("[Bob] " + P + "Du wurdest gemuted! Grund: " + P + "zu laut"));
        assertFalse(out.contains("<Bob>"));
        assertTrue(run("Alice: /c demute Bob").contains(P + "Bob wurde entmutet."));
        assertTrue(run("Bob: hallo").contains("<Bob> hallo"));
        // A second demute finds no mute.
        assertTrue(run("Alice: /c demute Bob").contains(P + "Dieser Spieler ist nicht gemutet."));
    }
}
