/*
 * Places the killer at points along z, with its brain off where it must stay still, then calls
 * Visibility and Perception directly with the test player as watcher. clear() traces a ray 10
 * blocks along z at eye height, and single blocks set across it show which ones let sight through.
 * Later steps turn the player, roof the killer in darkness, add a light, move the player closer,
 * sneak and wall the killer off. After each change the test checks again what the watcher sees or
 * hears.
 */
package dev.otherplayer.mind;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.director.KillerDirector;
import dev.otherplayer.entity.KillerEntity;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** Sight through the block grid, light and distance in Visibility; sight range and hearing in Perception. */
class VisibilityTest {
    @TempDir Path dir;
    ServerPlayer p;

    @BeforeEach void boot() { TestGame.boot(dir); p = Launcher.player; }
    @AfterEach void stop() { TestGame.stop(); }

    KillerEntity place(String l) { run("/otherplayer clear", "/otherplayer place " + l); return KillerDirector.get().body(); }
    /**
     * The ray runs from 0.5 66.5 0.5 to 0.5 66.5 10.5, and the blocks set at 0 66 5 sit halfway
     * along it.
     */
    boolean clear() { return Visibility.clearLine(p.m_9236_(), new Vec3(0.5, 66.5, 0.5), new Vec3(0.5, 66.5, 10.5)); }

    @Test void glassLetsTheEyeThroughWallsLeavesAndFencesDoNot() {
        assertTrue(clear());
        String[][] cases = {{"glass", "true"}, {"glass_pane", "true"}, {"stone", "false"}, {"oak_leaves", "false"}, {"oak_fence", "false"}};
        for (String[] c : cases) {
            run("/setblock 0 66 5 " + c[0]);
            assertEquals(Boolean.parseBoolean(c[1]), clear(), c[0]);
        }
    }

    @Test void sightDependsOnViewLightAndDistance() {
        KillerEntity k = place("0 25 observing");
        // The brain is off so the killer does not move between checks.
        k.brainEnabled = false;
        Visibility.Sight s = Visibility.sight(p, k);
        assertTrue(s.visible() && s.centered());
        run("look 40 0"); // at the edge of view
        s = Visibility.sight(p, k);
        assertTrue(s.visible() && !s.centered());
        run("look 180 0");
        assertFalse(Visibility.sight(p, k).visible());
        run("look 0 0", "/fill -3 67 22 3 67 28 stone"); // a roof: dark under it, seen only near
        assertFalse(Visibility.sight(p, k).visible());
        // Nine blocks away instead of 25, the killer is seen even in the dark under the roof.
        run("/tp @s 0 65 16");
        assertTrue(Visibility.sight(p, k).visible());
        // Back at 25 blocks, a glowstone beside the killer lights it enough to be seen.
        run("/tp @s 0 65 0", "/setblock 2 66 25 glowstone");
        assertTrue(Visibility.sight(p, k).visible());
        // A point 100 blocks ahead is within view, while one 135 blocks ahead is not.
        assertTrue(Visibility.pointVisible(p, new Vec3(0.5, 65, 100.5)));
        assertFalse(Visibility.pointVisible(p, new Vec3(0.5, 65, 135.5)));
    }

    @Test void perceptionRangeAndHearing() {
        KillerEntity k = place("0 40 observing");
        // prev is one block away from the player's position, so the player counts as having moved
        // since the last sense.
        Vec3 prev = p.m_20182_().m_82520_(1, 0, 0);
        assertTrue(Perception.sense(k, p, prev, 1).canSee);
        run("sneak on"); // 58 x 0.55 blocks
        Perception.Info i = Perception.sense(k, p, prev, 1);
        assertFalse(i.canSee || i.heard);
        run("sneak off");
        k = place("0 10 observing");
        i = Perception.sense(k, p, prev, 1);
        assertTrue(i.canSee && i.heard && i.playerMoving);
        assertFalse(Perception.sense(k, p, p.m_20182_(), 1).heard); // standing still
        run("/fill -3 65 5 3 68 5 stone"); // out of sight, walking is heard at 6 only
        i = Perception.sense(k, p, prev, 1);
        assertFalse(i.canSee || i.heard);
        // With the veil charm used, even the removed wall gives the killer neither sight nor sound
        // of the player.
        run("/give @s otherplayer:veil_charm", "use", "/fill -3 65 5 3 68 5 air");
        i = Perception.sense(k, p, prev, 1);
        assertFalse(i.canSee || i.heard);
    }
}
