/*
 * Checks ghost signs end to end. A hollow stone box provides walls, and spawn succeeds at most
 * twice per player. The entries survive a stop and reboot in the same folder. An expired entry is
 * removed without a sound, and a sign the player has seen is broken, with a sound, once they look
 * away long enough and back.
 */
package dev.otherplayer.director;

import static dev.otherplayer.TestGame.run;
import static dev.otherplayer.director.KillerDirectorTest.has;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class GhostSignsTest {
    @TempDir Path dir;

    @AfterEach void stop() { TestGame.stop(); }

    /** Turns the player to the sign at q, or half a turn away. */
    static String look(BlockPos q, boolean away) {
        // d runs from a point 1.62 above the player's position to q.
        var d = Vec3.m_82512_(q).m_82546_(Launcher.player.m_20182_().m_82520_(0, 1.62, 0));
        // Yaw is atan2(-x, z) in degrees, plus 180 to face away. Pitch is the negative of the
        // elevation angle, or level when facing away.
        return "look " + (Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)) + (away ? 180 : 0)) + " "
                + (away ? 0 : -Math.toDegrees(Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
    }

    static String at(BlockPos q) { return "block " + q.m_123341_() + " " + q.m_123342_() + " " + q.m_123343_(); }

    @Test void signsAreCappedSavedVanishOnALookBackAndExpire() {
        TestGame.boot(dir);
        run("/fill -8 64 -8 8 68 8 minecraft:stone hollow");
        var p = Launcher.player;
        assertTrue(GhostSigns.spawn(p.m_284548_(), p) && GhostSigns.spawn(p.m_284548_(), p));
        assertFalse(GhostSigns.spawn(p.m_284548_(), p)); // two per player
        // Rebooting in the same folder reloads the saved entries into the director's save data.
        TestGame.stop();
        TestGame.boot(dir);
        var signs = KillerDirector.get().saveData().signs;
        assertEquals(2, signs.size());
        var e = signs.get(1); // half an hour old: gone silently
        // The entry is rewritten with a time 36001 ticks before now, one tick past 36000, which is
        // half an hour at 20 ticks a second.
        signs.set(1, new GhostSigns.Entry(e.dim, e.pos, e.player, Launcher.player.m_9236_().m_46467_() - 36001));
        String o = run("tick 20", at(e.pos));
        // The expired sign is dropped from the list, its block becomes air and no wood-break sound
        // plays.
        assertTrue(signs.size() == 1 && o.contains("minecraft:air") && !o.contains("wood.break"), o);
        BlockPos q = signs.get(0).pos;
        run(look(q, false), "tick 40", look(q, true), "tick 40", look(q, false), "tick 40");
        has(run(at(q)), "oak_wall_sign"); // seen, then a glance away of two seconds
        // Looking away for 80 ticks after the sign was seen, then back, breaks it with a sound and
        // a whisper, leaving air.
        run(look(q, true), "tick 80", look(q, false));
        has(run("tick 40", at(q)), "block.wood.break", "killer.whisper", "minecraft:air");
    }
}
