package dev.otherplayer.mind;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.director.KillerDirector;
import dev.otherplayer.entity.KillerEntity;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** Cover spots: hidden head and belly, far enough, reachable; standable columns. */
class CoverFinderTest {
    @TempDir Path dir;

    @BeforeEach void boot() { TestGame.boot(dir); }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void findsOnlyHiddenReachableSpots() {
        run("/otherplayer place 0 30 observing");
        KillerEntity k = KillerDirector.get().body();
        k.brainEnabled = false;
        Level l = k.m_9236_();
        Vec3 eye = Launcher.player.m_146892_();
        assertNull(CoverFinder.find(k, eye, k.m_20182_(), 8, 5, 0)); // an open field hides nothing
        run("/fill 2 65 28 7 67 28 stone");
        for (int i = 0; i < 10; i++) {
            BlockPos s = null; // each call tries 30 random spots, which may all miss the small shadow
            for (int t = 0; t < 3 && s == null; t++) s = CoverFinder.find(k, eye, k.m_20182_(), 8, 5, 0);
            assertNotNull(s);
            Vec3 f = Vec3.m_82539_(s);
            assertFalse(Visibility.clearLine(l, eye, f.m_82520_(0, 1.3, 0)) || Visibility.clearLine(l, eye, f.m_82520_(0, 0.6, 0)), "" + s);
            assertTrue(f.m_82554_(k.m_20182_()) <= 9);
        }
        assertNull(CoverFinder.find(k, eye, k.m_20182_(), 8, 5, 20)); // none nearer than 20 to the watcher
        run("/fill 2 65 28 7 67 28 air", "/fill -1 65 29 1 66 31 stone", "/fill 0 65 30 0 66 30 air");
        assertNull(CoverFinder.find(k, eye, k.m_20182_(), 8, 5, 0)); // walled in: hidden spots, none reachable
        assertEquals(65, CoverFinder.standable(l, 0, 64, 30).m_123342_());
        assertEquals(67, CoverFinder.standable(l, 1, 66, 30).m_123342_()); // on top of the wall
        assertNull(CoverFinder.standable(l, 0, 50, 30)); // nothing within reach of y 50
    }
}
