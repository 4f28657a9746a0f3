/*
 * Lights glow blocks with the flashlight beam and with FlashGlowBlock.light directly, then reads
 * their level, light values and lifetime. A glow goes seven ticks after its last refresh, a
 * refresh keeps the higher of old and new level, and a position holding stone gets no glow.
 */
package dev.otherplayer.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class FlashGlowBlockTest {
    @TempDir Path dir;

    static String r(String... l) { return TestGame.run(l); }

    @Test void beamLightsGlowThatExpiresSevenTicksAfterLastTouch() {
        TestGame.boot(dir);
        try {
            // Looking straight ahead, the nearer glow is brighter: level 12 at 3 blocks out, 11 at
            // 7.
            String o = r("/give @s otherplayer:flashlight", "use", "look 0 0", "tick 3", "use", "block 0 66 3", "block 0 66 7");
            assertTrue(o.contains("0 66 3: otherplayer:flash_glow[level=12] light sky 15 block 12") && o.contains("0 66 7: otherplayer:flash_glow[level=11]"), o);
            // Eight ticks without the beam is past the seven-tick lifetime.
            assertTrue(r("tick 8", "block 0 66 3").contains("minecraft:air"));
            var l = Launcher.player.m_284548_();
            r("/setblock 3 70 4 minecraft:stone");
            FlashGlowBlock.light(l, new BlockPos(3, 70, 3), 9);
            FlashGlowBlock.light(l, new BlockPos(3, 70, 4), 9);
            r("tick 3");
            FlashGlowBlock.light(l, new BlockPos(3, 70, 3), 5); // keeps the brighter level, lasts 7 more ticks
            // 3 70 3 was refreshed 3 ticks in, so it still shows after 6 more ticks and is gone on
            // the next; 3 70 4 stays stone.
            o = r("tick 6", "block 3 70 3", "block 3 70 4", "tick", "block 3 70 3");
            assertTrue(o.contains("3 70 3: otherplayer:flash_glow[level=9]") && o.contains("3 70 4: minecraft:stone") && o.contains("3 70 3: minecraft:air"), o);
        } finally {
            TestGame.stop();
        }
    }
}
