/*
 * Places one chime trap from the item and one by command, brings in a hunting killer to ring the
 * first, and checks the ring's message, sound and title and its reset exactly 60 ticks later.
 */
package dev.otherplayer.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChimeTrapBlockTest {
    @TempDir Path dir;

    static String r(String... l) { return TestGame.run(l); }

    @Test void killerRingsItAndItResetsAfter60Ticks() {
        TestGame.boot(dir);
        try {
            // The trap at 0 65 6 comes from using the item on the top face of 0 64 6; the one at 0
            // 65 0 is set directly.
            r("/give @s otherplayer:chime_trap", "useon 0 64 6 up", "/setblock 0 65 0 otherplayer:chime_trap", "tick 3");
            assertTrue(r("block 0 65 6", "block 0 65 0").contains("0 65 0: otherplayer:chime_trap[rung=false]")); // the player does not ring it
            String o = r("/otherplayer place 0 12 hunting");
            // Ticks one at a time until the trap at 0 65 6 shows rung=true, failing the test if
            // that takes 60 ticks or more.
            for (int n = 0; !o.contains("6: otherplayer:chime_trap[rung=true]"); n++) {
                assertTrue(n < 60, o);
                o += r("tick", "block 0 65 6");
            }
            assertTrue(o.contains("A bell rings") && o.contains("block.note_block.chime") && o.contains("[Someone's There]"), o);
            // After the ring, 59 more ticks still show rung=true and the 60th clears it.
            assertTrue(r("tick 59", "block 0 65 6").contains("rung=true"));
            assertTrue(r("tick", "block 0 65 6").contains("rung=false"));
        } finally {
            TestGame.stop();
        }
    }
}
