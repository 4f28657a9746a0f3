/*
 * Builds a hollow stone house around the origin with a glass block in the east wall and a glass
 * pane in the west wall, then calls WindowFinder.find for stand spots outside them. Pieces are
 * then blocked or removed, and each time the spots must go away.
 */
package dev.otherplayer.mind;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** Window spots: glass with roofed air inside, air outside, a floor one or two below; nearest first. */
class WindowFinderTest {
    @TempDir Path dir;

    @BeforeEach void boot() { TestGame.boot(dir); }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void findsStandSpotsOutsideRoofedWindows() {
        Level l = Launcher.player.m_9236_();
        BlockPos c = new BlockPos(0, 65, 0);
        run("/fill -3 65 -3 3 69 3 stone hollow", "/setblock 3 67 0 glass", "/setblock -3 66 1 glass_pane");
        List<WindowFinder.Spot> s = WindowFinder.find(l, c, 8, 6);
        // The glass at 3 67 0 gives a spot on the ground two below it, and the pane at -3 66 1 one
        // below it; the east spot is 4 blocks from the centre and the west one about 4.1, so the
        // east spot comes first.
        assertEquals(2, s.size(), "" + s);
        assertEquals(new WindowFinder.Spot(new BlockPos(4, 65, 0), new BlockPos(3, 67, 0), Direction.EAST), s.get(0));
        assertEquals(new WindowFinder.Spot(new BlockPos(-4, 65, 1), new BlockPos(-3, 66, 1), Direction.WEST), s.get(1));
        // Passing 1 instead of 6 as the last argument leaves one spot.
        assertEquals(1, WindowFinder.find(l, c, 8, 1).size());
        run("/setblock 4 67 0 stone", "/setblock -4 64 1 air", "/setblock -4 63 1 air"); // blocked outside; no floor within two
        assertTrue(WindowFinder.find(l, c, 8, 6).isEmpty());
        run("/fill -3 69 -3 3 69 3 air", "/setblock 4 67 0 air"); // no roof: not shelter
        assertTrue(WindowFinder.find(l, c, 8, 6).isEmpty());
    }
}
