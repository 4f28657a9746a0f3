/*
 * Uses chalk through console commands and reads block and inventory output to check what the chalk
 * draws and how much durability it spends. The whole test sits in try/finally so the game stops
 * even when an assertion fails.
 */
package dev.otherplayer.item;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.ritual.Sigil;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChalkItemTest {
    @TempDir Path dir;

    static String r(String... l) { return TestGame.run(l); }
    /**
     * Checks that the chalk's inventory line carries the given damage tag, or no damage tag at all
     * when d is 0.
     */
    static void dmg(int d) { String o = r("inv"); assertTrue(o.contains("chalk \"Chalk\"" + (d > 0 ? " {Damage:" + d + "}" : "")), o); }

    @Test void runeOnBlockTopAndSigilAroundIdleAltar() {
        TestGame.boot(dir);
        try {
            String o = r("/give @s otherplayer:chalk", "useon 3 64 3 up", "useon 3 64 3 north", "block 3 65 3");
            // Only the click on the top face draws a mark; the north-face click adds none, so the
            // damage is 1.
            assertTrue(o.matches("(?s).*3 65 3: otherplayer:ritual_mark\\[variant=[4-7]].*"), o);
            dmg(1);
            r("/give @s otherplayer:hollow_altar", "select 1", "useon 2 64 0 up", "select 0", "useon 2 65 0", "useon 2 65 0");
            dmg(9); // 8, and nothing while it paints
            assertTrue(r("tick 70", "block 2 65 0").contains("Sigil:1b"));
            Sigil.Mark m = Sigil.build(4).get(0); // chalk marks, not blood ones
            // The block at the mark's offset from the altar has variant 4 plus the mark's kind.
            assertTrue(r("block " + (2 + m.dx()) + " 65 " + m.dz()).contains("ritual_mark[variant=" + (4 + m.kind()) + "]"));
            r("/time set night", "/otherplayer ritual", "useon 2 65 0");
            // Using the chalk on the altar during the night ritual spends no durability, so the
            // damage stays 9.
            dmg(9);
        } finally {
            TestGame.stop();
        }
    }
}
