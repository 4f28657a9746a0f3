/*
 * Exercises the ward and veil charms through console commands and the Charms helpers, reading
 * chat, sound, effect and inventory output. The ward test checks that a second use is refused
 * while the charm is kept. The day-cycle test reads the stored end tick from the player's
 * persistent data. The veil test follows the invisibility effect, the durability and the cooldown.
 */
package dev.otherplayer.item;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class CharmItemTest {
    @TempDir Path dir;
    ServerPlayer p;

    @BeforeEach void boot() { TestGame.boot(dir); p = Launcher.player; }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void wardIsKeptWhileWarded() {
        String o = run("/give @s otherplayer:ward_charm 2", "use");
        assertTrue(o.contains("The ward holds until morning.") && o.contains("block.beacon.activate") && o.contains("[Warded]"));
        assertTrue(Charms.warded(p));
        assertTrue(run("use").contains("You are already warded."));
        // Two charms were given; the first use spends one and the refused use keeps the other.
        assertEquals(1, p.m_21205_().getCount());
    }

    @Test void wardLastsToTheEndOfTheDayCycle() {
        var l = p.m_284548_();
        long g = l.m_46467_();
        // Each pair is a day time and the expected ticks from the current game time to the ward's
        // end: 20999 + 3001 lands on the next multiple of 24000, while 21001 + 26999 lands on the
        // one after it, so a ward set past that point runs through the next full cycle.
        for (long[] c : new long[][] {{24000 * 3 + 20999, 3001}, {21001, 26999}}) {
            l.setDayTime(c[0]);
            Charms.clear(p);
            assertFalse(Charms.warded(p));
            Charms.ward(p);
            long end = p.getPersistentData().m_128469_("PlayerPersisted").m_128469_("otherplayer_charms").m_128454_("Ward");
            assertEquals(g + c[1], end, "day time " + c[0]);
        }
    }

    @Test void veilHidesAndCoolsDown() {
        String o = run("/otherplayer place 0 10 observing", "/give @s otherplayer:veil_charm", "use", "where", "entities", "inv");
        assertTrue(o.contains("effect minecraft:invisibility amplifier 0 for 70 ticks"));
        assertTrue(o.contains("state=SEARCHING") && o.contains("durability 4/5") && o.contains("[Unseen]"));
        assertTrue(Charms.veiled(p));
        o = run("use", "tick 70", "inv");
        // While veiled, a second use fails and costs no durability.
        assertTrue(o.contains("-> FAIL") && o.contains("durability 4/5"));
        assertFalse(Charms.veiled(p));
        // Counting 70 + 529 + 1 ticks, the charm works again only after 600 ticks, and that use
        // spends one more durability.
        assertTrue(run("tick 529", "use").contains("-> FAIL"));
        assertTrue(run("tick 1", "inv", "use", "inv").contains("durability 3/5"));
    }
}
