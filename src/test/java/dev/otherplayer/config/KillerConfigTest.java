/*
 * Boots the game with a hand-written common config and checks how the director applies each
 * section. Covered are the enabled switch, the allowed dimensions with fake presence, the name,
 * debug logging, the pacing curve and frequency, and the effect switches. boot writes the text
 * through KillerDirectorTest.boot and keeps the running director in d.
 */
package dev.otherplayer.config;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.client.ClientDread;
import dev.otherplayer.director.*;
import java.io.*;
import java.nio.file.Path;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** Each COMMON setting, read from config/otherplayer-common.toml at boot, as the director uses it. */
class KillerConfigTest {
    @TempDir Path dir;
    KillerDirector d;

    /**
     * The literal token FAST is replaced by KillerDirectorTest.FAST, so a test can append zero
     * grace and frequency 10 after its own sections.
     */
    void boot(String toml) throws IOException { KillerDirectorTest.boot(dir, toml.replace("FAST", KillerDirectorTest.FAST)); d = KillerDirector.get(); }
    @AfterEach void stop() { TestGame.stop(); }
    /**
     * Fails on the first string of w that is found, and prints the whole output with it.
     */
    static void no(String o, String... w) { for (String x : w) assertFalse(o.contains(x), x + " in\n" + o); }

    @Test void disabledStopsEverythingAndClearsTheBody() throws IOException {
        boot("[general]\nenabled = false\nFAST");
        run("/otherplayer place 10 0 observing");
        // With enabled false, a body placed by command still leaves within 40 ticks and is
        // cleared. No session joins over 6000 ticks, and play time stays at zero.
        assertTrue(run("tick 40").contains("left the game"));
        assertNull(d.body());
        no(run("tick 6000"), "joined the game");
        assertEquals(0, d.file(Launcher.player).playTicks);
    }

    @Test void dimensionsAndFakePresence() throws IOException {
        // The player is in the overworld while only the nether is allowed. So neither the schedule
        // nor a forced join, /list, relog or leave shows the fake player or a tab entry, and no
        // encounter is counted.
        boot("[general]\nfakePresence = false\ndimensions = [\"minecraft:the_nether\"]\nFAST");
        run("tick 6000");
        assertFalse(d.isOnline());
        no(run("/otherplayer intensity 0.5", "/time set 18000", "/otherplayer join active", "/list", "tick 1300", "relog", "/otherplayer leave"),
                "Rowan_Vale17 joined", "[tab] + Rowan", "[tab] ~", "Rowan_Vale17\n", "left the game");
        assertEquals(0, d.file(Launcher.player).encounters);
    }

    @Test void nameDebugEffectsAndPacing() throws IOException {
        // The name is written padded with spaces and is 22 characters long. The director trims it
        // and keeps the first 16, Mara_Quill_of_th.
        boot("[general]\nname = \" Mara_Quill_of_the_Moor \"\ndebug = true\n[pacing]\ngraceMinutes = 2.0\nintensityTimeMinutes = 5.0\n"
                + "maxIntensity = 0.5\nfrequency = 0.5\n[effects]\njumpscares = false\ndynamicMusic = false\n");
        var p = Launcher.player;
        var f = d.file(p);
        f.playTicks = 1200;
        assertEquals(0, d.intensity(p)); // grace
        // 3600 ticks is three minutes, one past the two-minute grace. With a five-minute time
        // constant the curve gives 1 - exp(-1/5).
        f.playTicks = 3600;
        assertEquals(1 - Math.exp(-0.2), d.intensity(p), 1e-3);
        // 8400 ticks is seven minutes, five past grace, so the curve reaches 1 - exp(-1), about
        // 0.63. That is above maxIntensity, so 0.5 is returned.
        f.playTicks = 8400;
        assertEquals(0.5, d.intensity(p), 1e-9);
        String n = "Mara_Quill_of_th";
        var err = new ByteArrayOutputStream();
        var old = System.err;
        // System.err is redirected only around this run, so the debug log lines can be read back
        // afterwards.
        System.setErr(new PrintStream(err, true));
        String o = run("/otherplayer intensity 0.5", "/otherplayer place 10 0 hunting", "/list", "/msg " + n + " hi", "tick 20");
        System.setErr(old);
        assertTrue(o.contains(n + " joined the game") && o.contains("[tab] + " + n) && o.contains("Dev, " + n), o);
        no(o, "No player");
        assertEquals(n, d.body().getName().getString());
        assertTrue(err.toString().contains("[director] encounter STALK"), err.toString());
        long wait = f.nextEncounterAt - p.m_9236_().m_46467_(); // 5 min x 0.7 to 1.3, at half frequency
        // Five minutes is 6000 ticks, which becomes 12000 at frequency 0.5. Times 0.7 to 1.3, that
        // gives 8400 to 15600, and the lower bound leaves room for the 20 ticks that run
        // afterwards.
        assertTrue(wait >= 8380 && wait <= 15600, "" + wait);
        // With dynamicMusic and jumpscares off, dread stays at 0 even after thirty hits, and
        // lastJumpscareAt keeps -1,000,000.
        assertEquals(0, ClientDread.level());
        for (int i = 0; i < 30; i++) KillerDirector.noteHit(p);
        assertEquals(0, ClientDread.level());
        assertEquals(-1_000_000L, f.lastJumpscareAt);
    }
}
