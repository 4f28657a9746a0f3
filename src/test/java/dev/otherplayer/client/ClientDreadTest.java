/*
 * Drives ClientDread on the client with setLevel and scare, reading back the rendered frame, the
 * active sound list and console lines. Levels 0 to 4 set fog, vignette, loops and heartbeat; scare
 * types map to timed effects, and an out-of-range type falls to the last one. The ct helper runs
 * client ticks only, swapping Console.capture for its own list and restoring the previous capture
 * in finally, so TestGame's buffer is untouched. Each test boots a fresh world and runs 21 ticks
 * first.
 */
package dev.otherplayer.client;

import static dev.otherplayer.TestGame.run;
import static dev.otherplayer.client.ClientDread.*;
import static net.minecraft.sounds.SoundSource.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import java.util.ArrayList;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

/** Dread levels and scares as the server sends them, and the rules ClientDread and ClientEvents drive. */
class ClientDreadTest {
    @TempDir Path dir;

    @BeforeEach void boot() { TestGame.boot(dir); run("tick 21"); }
    @AfterEach void stop() { TestGame.stop(); }

    /** Client ticks only: the director resends no level. */
    static String ct(int n, Runnable r) {
        var l = new ArrayList<String>();
        var o = Console.capture;
        Console.capture = l::add;
        try { r.run(); for (int i = 0; i < n; i++) mc().tick(); } finally { Console.capture = o; }
        return String.join("\n", l);
    }
    static Minecraft mc() { return Minecraft.m_91087_(); }
    static String ct(int n) { return ct(n, () -> {}); }
    static String frame() { return String.join("\n", mc().renderFrame()); }
    static boolean f(String x) { return frame().contains(x); }
    static String sounds() { return String.join("\n", mc().m_91106_().describeActive()); }
    /**
     * Limit -1 keeps trailing empty pieces, so a match at the very end still counts; w is a
     * regular expression, hence the escaped brackets in callers.
     */
    static int count(String s, String w) { return s.split(w, -1).length - 1; }
    static void has(String o, String... w) { for (String x : w) assertTrue(o.contains(x), x + " in\n" + o); }
    /**
     * Starts a non-looping, non-positional sound with the given namespace and source and returns
     * what the sound manager printed, such as start or muted.
     */
    static String play(String ns, SoundSource src) {
        return ct(0, () -> mc().m_91106_().m_120367_(new SimpleSoundInstance(new ResourceLocation(ns, "x"), src,
                1f, 1f, RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true)));
    }

    @Test void levelSetsLoopVolumesFogAndItsColour() {
        // Indexed by level; an empty string means nothing of that kind is expected.
        float[] fog = {0, 0, .35f, .6f, .75f};
        String[] ten = {"", "0.10", "0.38", "0.48", "0.55"}, ch = {"", "", "", "0.50", "0.70"}, sting = {"", "", "0.35", "0.90", ""};
        // Captures the third number after fog colour at level 0, for comparison at level 4.
        String c0 = frame().replaceAll("(?s).*fog colour \\S+ \\S+ (\\S+).*", "$1");
        for (int l = 1; l <= 4; l++) {
            int lv = l;
            String o = ct(200, () -> setLevel(lv)); // a sting only on the way up past 2 and past 3
            assertEquals(!sting[l].isEmpty(), o.contains("start otherplayer:dread.sting [music] vol " + sting[l]), o);
            assertEquals(l >= 2, f("vignette.png"));
            assertEquals(fog[l], fogFactor(), 1e-4);
            String s = sounds();
            assertTrue(s.contains("loop_tension [music] vol " + ten[l]), s);
            assertEquals(l >= 3, s.contains("loop_chase [music] vol " + ch[l]), s);
        }
        String f = frame(); // far 192 pulled 75% of the way to 0.38 * 192; colour kept at 1 - 0.55 * 0.75
        // 0.38 × 192 is 72.96, and 192 − 0.75 × (192 − 72.96) gives 102.72.
        assertTrue(f.contains("far 102.72"), f);
        float c4 = Float.parseFloat(f.replaceAll("(?s).*fog colour \\S+ \\S+ (\\S+).*", "$1"));
        // 1 − 0.4125 is 0.5875 of the level-0 colour, allowed 0.002 either way.
        assertEquals(Float.parseFloat(c0) * 0.5875f, c4, 0.002f);
        mc().f_91066_.renderDistance = 2; // far 32: the pulled-in plane never goes under 22
        // The target is lifted to 22, so 32 − 0.75 × (32 − 22) gives 24.50.
        assertTrue(f("far 24.50"));
        mc().f_91066_.renderDistance = 12;
        // The level is clamped: 9 reads back as 4.
        setLevel(9);
        assertEquals(4, level());
        // Dropping to 0 and running 200 ticks clears fog, vignette and every otherplayer sound.
        ct(200, () -> setLevel(0));
        assertEquals(0, fogFactor());
        assertFalse(f("vignette.png"));
        assertFalse(sounds().contains("otherplayer"), sounds());
    }

    @Test void heartbeatIntervalsPerLevel() {
        int[] gap = {0, 0, 78, 26, 18};
        String[] vol = {"", "", "0.45 pitch 0.90", "0.80 pitch 1.05", "1.00 pitch 1.15"};
        for (int l = 2; l <= 4; l++) {
            int lv = l;
            // Resetting to 0 makes each level a fresh rise, so its first beat counts from the
            // change.
            ct(1, () -> setLevel(0));
            // first beat 20 ticks after reaching the level, then one each gap
            String o = ct(19 + 2 * gap[l], () -> setLevel(lv));
            assertEquals(2, count(o, "start otherplayer:dread.heartbeat \\[music\\] vol " + vol[l]), o);
            // That next tick is exactly the third beat.
            assertEquals(1, count(ct(1), "start otherplayer:dread.heartbeat"));
        }
    }

    @Test void silenceAndDreadMuteOnlyVanillaSounds() {
        assertTrue(play("minecraft", AMBIENT).contains("start"));
        assertTrue(ct(0, () -> scare(0, 30)).contains("stop minecraft:x [ambient]"));
        for (SoundSource s : SoundSource.values()) {
            // Only these four vanilla sources are muted while the silence lasts; others still
            // start.
            boolean cut = s == AMBIENT || s == NEUTRAL || s == MUSIC || s == WEATHER;
            assertEquals(cut, play("minecraft", s).contains("muted"), s.name());
        }
        assertTrue(play("otherplayer", MUSIC).contains("start"));
        // The 30-tick silence ends after 30 client ticks.
        ct(30);
        assertFalse(silenced());
        assertTrue(play("minecraft", AMBIENT).contains("start"));
        // Level 2 mutes vanilla music but not neutral sounds; level 1 mutes neither.
        setLevel(2);
        assertTrue(play("minecraft", MUSIC).contains("muted"));
        assertTrue(play("minecraft", NEUTRAL).contains("start"));
        setLevel(1);
        assertTrue(play("minecraft", MUSIC).contains("start"));
    }

    @Test void eachScareFromTheConsole() {
        has(run("/otherplayer scare SILENCE 100", "tick 60", "frame"), "far 163.43");
        has(run("/otherplayer scare HIT 40", "frame"), "blood.png (0,0)-(427,240) uv 0,0 256x256 of 256x256 tint 1.00,1.00,1.00,0.50");
        has(run("/otherplayer scare FLASH 10", "frame"), "sting [music] vol 1.00", "fill (0,0)-(427,240) #FF000000", "face.png");
        String sh = run("/otherplayer scare SHAKE 20", "frame"); // the sway follows the clock: a zero roll must not last
        // Re-renders for up to 30 ms of wall time, since one frame may land on a zero roll.
        for (long t = System.nanoTime(); sh.contains("roll 0.00") && System.nanoTime() - t < 30_000_000L; ) sh = frame();
        assertFalse(sh.contains("roll 0.00"), sh);
        has(run("/otherplayer scare STING 0"), "sting [music] vol 0.80");
        has(run("/otherplayer scare RITUAL 100", "frame"), "sting [music] vol 0.60", "blood.png");
        assertTrue(silenced());
        has(run("/otherplayer scare WHITEOUT 10", "frame"), "#FFE8E8F0");
        // relog drops every active effect: no roll, a full 192 far plane, no blood overlay, no
        // otherplayer sound.
        String o = run("relog", "frame", "sounds");
        has(o, "roll 0.00", "far 192.00");
        assertFalse(o.contains("blood") || o.contains("[sound] otherplayer"), o);
    }

    @Test void scareTimersAndBounds() {
        scare(1, 2000); // HIT: strength capped at 1, fades over 24 ticks
        assertTrue(f("blood.png (0,0)-(427,240) uv 0,0 256x256 of 256x256\n"));
        // Twelve ticks is half the 24-tick fade, leaving alpha 0.50.
        ct(12);
        assertTrue(f("tint 1.00,1.00,1.00,0.50"));
        ct(12);
        assertFalse(f("blood"));
        // A HIT of 0 still shows, at alpha 0.35.
        scare(1, 0);
        assertTrue(f("1.00,0.35"));
        scare(2, 0); // FLASH lasts at least 2 ticks
        ct(1);
        assertTrue(f("face.png"));
        ct(1);
        assertFalse(f("face.png"));
        scare(3, 40); // a shorter SHAKE never cuts a longer one
        scare(3, 8);
        // The 8-tick SHAKE leaves the amount at 5; only after the 40 ticks does it reach 0.
        assertEquals(5f, shakeAmount());
        ct(40);
        assertEquals(0f, shakeAmount());
        scare(99, 0); // out-of-range type: the last one, WHITEOUT, at least 4 ticks
        ct(3);
        assertTrue(f("E8E8F0"));
        ct(1);
        assertFalse(f("E8E8F0"));
        scare(5, 0); // RITUAL 0 starts no nightmare
        assertEquals(0, level());
        // 55% of 100 is 55 ticks, so level 3 shows after 56 and everything ends at 100.
        scare(5, 100); // level 2 for its first 55%, then 3
        assertEquals(2, level());
        ct(56);
        assertEquals(3, level());
        ct(44);
        assertEquals(0, level());
        assertFalse(silenced());
    }
}
