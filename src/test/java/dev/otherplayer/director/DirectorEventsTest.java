/*
 * Boots with zero grace and checks how game events reach the director. The fake name appears in
 * /list and accepts private messages only during a session and is re-announced on relog. A body
 * placed 12 blocks east records where it heard each noisy action. Repeated sleeps stage either
 * ambient events or a window encounter, depending on intensity.
 */
package dev.otherplayer.director;

import static dev.otherplayer.TestGame.run;
import static dev.otherplayer.director.KillerDirectorTest.has;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.mind.KillerBrain.Script;
import java.nio.file.Path;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Forge hooks feeding the director: /list and /msg, login, noise, wake-up. */
class DirectorEventsTest {
    @TempDir Path dir;
    KillerDirector d;
    static final String N = KillerDirectorTest.N;

    @BeforeEach void boot() throws Exception { KillerDirectorTest.boot(dir, "[pacing]\ngraceMinutes = 0.0\n"); d = KillerDirector.get(); }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void listMsgAndLoginTabOnlyDuringASession() {
        // Before any session, /list names only Dev, and a message to the fake name finds no
        // player.
        has(run("/list", "/msg " + N + " hi"), "There are 1 of a max of 8 players online: Dev\n", "No player was found");
        has(run("/otherplayer join ghost", "/list"), "There are 2 of a max of 8 players online: Dev, " + N);
        // During a session /msg, /tell with a lowercase name and /w all reach it without an error.
        // A relog then shows its tab entry again.
        String m = run("/msg " + N + " hi", "/tell " + N.toLowerCase() + " hi", "/w " + N + " hi");
        assertFalse(m.contains("No player") || m.contains("whisper"), m);
        has(run("/msg Dev hi", "relog"), "You whisper to Dev", "[tab] + " + N);
        run("/otherplayer leave");
        // After leave, neither relog nor /list mentions it.
        assertFalse(run("relog", "/list").contains(N));
    }

    /** A fresh body 12 blocks east hears each noisy action (it may also investigate). */
    Vec3 heard(String... act) {
        // Clearing first gives each call a fresh body with an empty memory. The result is null
        // when nothing was heard.
        run("/otherplayer clear", "/otherplayer place 12 0 observing");
        run(act);
        return d.body().brain.mem.lastHeardPos;
    }

    @Test void noiseReachesTheKillersBrain() {
        // Heard points are reported at x.5, y.5, z.5 of the block. Breaking at 3 65 0 gives 3.5,
        // 65.5, 0.5, and placing on top of 2 64 2 gives the new block at 2 65 2.
        assertEquals(new Vec3(3.5, 65.5, 0.5), heard("/setblock 3 65 0 minecraft:stone", "break 3 65 0"));
        assertEquals(new Vec3(2.5, 65.5, 2.5), heard("/give @s minecraft:stone", "useon 2 64 2 up"));
        for (String b : new String[]{"oak_door", "oak_trapdoor", "oak_fence_gate", "chest"})
            assertEquals(new Vec3(2.5, 65.5, 0.5), heard("/setblock 2 65 0 minecraft:" + b, "useon 2 65 0"), b);
        assertNull(heard("/setblock 2 65 0 minecraft:stone", "useon 2 65 0")); // not a noisy block
        assertNull(heard("/setblock -30 65 0 minecraft:stone", "break -30 65 0")); // 42 blocks: too far
        // The TNT is summoned 20 blocks south, and 85 ticks covers its fuse. The heard point must
        // lie within one block of where it was summoned.
        assertTrue(heard("/summon minecraft:tnt 0 65 20", "tick 85").distanceTo(new Vec3(0, 65, 20)) < 1);
    }

    @Test void wakeUpStagesAWindowEncounterOrAnAmbientEvent() {
        // A closed plank room with a single glass pane in its wall gives the window encounter
        // somewhere to appear.
        run("/fill -4 64 -4 4 69 4 minecraft:oak_planks hollow", "/setblock 0 66 4 minecraft:glass",
                "/otherplayer intensity 0.2", "/otherplayer join active");
        String o = "";
        for (int i = 0; i < 16; i++) o += run("/time set 13000", "sleep"); // 60% of wakes: 0.4^16 for none
        assertNull(d.body()); // 0.3 or less: no encounter
        assertTrue(o.matches(KillerDirectorTest.AMB) || !d.saveData().signs.isEmpty(), o);
        run("/otherplayer intensity 0.6");
        // At 0.6 the loop sleeps until a body appears, up to 30 times, and that body must run the
        // WINDOW script.
        for (int i = 0; i < 30 && d.body() == null; i++) run("/time set 13000", "sleep"); // 45% of wakes
        assertEquals(Script.WINDOW, d.body().brain.script);
    }
}
