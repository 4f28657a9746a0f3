/*
 * Drives the codex screen with console key, scroll, click and tick lines and reads the printed
 * frame. Opening runs in two 20-tick stages, cover then book, before the contents appear; the
 * helpers map book coordinates to screen clicks and wait 30 ticks after each input so turns
 * finish. The tests cover turning and its bounds, chapter tabs, sealed chapters, unlocks while the
 * screen is open, the seen mask sent on close, and the colour of new marks.
 */
package dev.otherplayer.client.codex;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.codex.CodexChapter;
import dev.otherplayer.codex.CodexProgress;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** The codex screen as the stand-in client drives it: opening, turning, clicks, unlocks, the seen mask. */
class CodexScreenTest {
    @TempDir Path dir;
    /**
     * Printed once per page turn, so counting it counts turns.
     */
    static final String TURN = "start minecraft:item.book.page_turn [master] vol 0.70";

    @BeforeEach void boot() { TestGame.boot(dir); run("tick 21"); }
    @AfterEach void stop() { TestGame.stop(); }

    /** A click at a point of the 320x192 book, as placed on the 427x240 screen. */
    static String click(double x, double y) { return String.format(Locale.ROOT, "click %.1f %.1f", 28.153 + x * 1.158416, 8.792 + y * 1.158416); }
    /**
     * Tabs sit just past the book's right edge, 11 apart from y 35: tab 2 is at y 57.
     */
    static String tab(int i) { return click(324, 35 + 11 * i); }
    static String at(String in, String... want) {
        // Thirty ticks let a page turn finish before the frame is read.
        String o = run(in, "tick 30", "frame");
        for (String w : want) assertTrue(o.contains(w), w + " in\n" + o);
        return o;
    }
    static int leftPage(String o) {
        // The first page number printed is the left page's; -1 when none, as on the contents.
        Matcher m = Pattern.compile("text \"(\\d+)\" \\(").matcher(o);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test void openTurnAndClick() {
        run("/give @s otherplayer:hollow_codex");
        String o = run("use", "frame");
        // Right after use only the cover is drawn; after 20 ticks cover and book, after 40 the
        // contents.
        assertTrue(o.contains("open CodexScreen") && o.contains("codex_cover.png") && !o.contains("codex_book.png"), o);
        o = run("tick 20", "frame");
        assertTrue(o.contains("codex_cover.png") && o.contains("codex_book.png") && !o.contains("Contents"), o);
        o = run("tick 20", "frame");
        assertTrue(o.contains("Contents") && o.contains("Journals read: 0 / 8") && !o.contains("codex_cover"), o);
        at("key RIGHT", "text \"1\"", "First Words", "How to read", "obfuscated \"The ink you cannot see");
        at("key END", "text \"27\"", "? ? ?", "for those who know.");
        at("key LEFT", "text \"25\"");
        at("key HOME", "Contents");
        at("scroll -1", "text \"1\"");
        at("scroll 1", "Contents");
        at(click(200, 48), "text \"3\"", "Rowan Vale");
        at(tab(2), "text \"5\"", "The Other Player");
        at(tab(9), "Sealed", "Unseals when");
        run("/setblock 2 65 0 minecraft:black_candle[lit=true]");
        assertTrue(at("key HOME", "Contents").contains("start otherplayer:killer.whisper"));
        at("key RIGHT", "italic \"The ink you cannot see");
    }

    @Test void unlockWhileOpenSeenOnCloseAndToast() {
        run("/give @s otherplayer:hollow_codex", "use", "tick 40");
        // An unlock while open whispers and draws the new mark in #FFB0181E with no toast; the
        // toast comes only when the screen is closed, as the last check shows.
        String o = at("/otherplayer codex unlock traps", "start otherplayer:killer.whisper [master] vol 0.60", "#FFB0181E");
        assertFalse(o.contains("[toast]"), o);
        at(tab(10), "Charms and Traps", "Ward charm");
        run("esc");
        // Closing sends the seen mask, so the traps bit is set on the player.
        assertNotEquals(0, CodexProgress.seen(Launcher.player) & CodexChapter.TRAPS.bit());
        o = run("use", "tick 41", "frame");
        // Reopened, the traps tab has the seen colour #FF2E1B12.
        assertTrue(o.matches("(?s).*Charms and Traps\" \\S+ #FF2E1B12.*"), o);
        o = run("esc", "/otherplayer codex unlock camp");
        assertTrue(o.contains("[toast]") && o.contains("start otherplayer:killer.whisper"), o);
    }

    @Test void everyChapterStartsOnALeftLeaf() {
        run("/otherplayer codex all", "tick 40");
        // Fourteen tabs; with everything unlocked none is sealed and each chapter opens on an odd
        // page.
        for (int i = 0; i < 14; i++) {
            String o = at(tab(i));
            assertEquals(1, leftPage(o) % 2, "chapter " + i + "\n" + o);
            assertFalse(o.contains("Sealed"), o);
        }
    }

    @Test void navigationBounds() {
        run("/otherplayer codex open");
        String o = run("key RIGHT", "frame"); // input during the opening only skips it
        assertTrue(o.contains("Contents") && !o.contains(TURN), o);
        // LEFT on the contents and scrolling up past the first page turn nothing.
        assertFalse(run("key LEFT", "scroll 1", "tick 9").contains(TURN));
        o = run("key RIGHT", "key RIGHT", "tick 9", "frame"); // a turn under way ignores more input
        assertEquals(1, o.split(Pattern.quote(TURN), -1).length - 1, o);
        assertTrue(o.contains("text \"1\""), o);
        // At the last page RIGHT and scroll down turn nothing; the one counted turn is the END
        // jump.
        o = run("key END", "tick 9", "key RIGHT", "scroll -1", "tick 9");
        assertEquals(1, o.split(Pattern.quote(TURN), -1).length - 1, o);
        run("/otherplayer codex open");
        assertTrue(run("esc").contains("closed CodexScreen")); // Escape closes even while opening
    }

    @Test void newMarksAndSeenMask() {
        run("/give @s otherplayer:journal{Entry:1}", "/give @s otherplayer:journal{Entry:3}", "use", "esc", "select 1", "use", "esc",
                "/otherplayer codex unlock camp", "/otherplayer codex unlock places", "/otherplayer codex open", "tick 40", tab(4), "tick 20", "esc");
        // Of chapters not open by default, only CAMP counts as seen; places was unlocked but never
        // shown.
        assertEquals(CodexChapter.CAMP.bit(), CodexProgress.seen(Launcher.player) & ~CodexChapter.openByDefault());
        String o = run("/otherplayer codex open", "tick 40", "frame");
        assertTrue(o.contains("Journals read: 2 / 8"), o);
        // Visited chapters have the seen colour while Haunted Places keeps the new-mark colour.
        assertTrue(o.matches("(?s).*\"First Words\" \\S+ #FF2E1B12.*\"The Camp\" \\S+ #FF2E1B12.*"), o);
        assertTrue(o.matches("(?s).*Haunted Places\" \\S+ #FFB0181E.*"), o);
    }
}
