/*
 * Checks that AutoTest runs a script file as the player's commands: comment and blank lines are
 * skipped, a wait line delays what follows, and the game is stopped when the script ends.
 */
package dev.otherplayer.dev;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class AutoTestTest {
    @TempDir Path dir;

    @Test void scriptRunsAsPlayerCommandsThenStopsTheGame() throws Exception {
        TestGame.boot(dir);
        try {
            AutoTest.init(dir.resolve("missing.txt").toString()); // logged, not thrown
            // The give line has no leading slash, yet it must still run as a command once the
            // 3-tick wait is over.
            Path s = Files.writeString(dir.resolve("s.txt"), "# set up\n/time set 1000\n\nwait 3\ngive @s minecraft:dirt 2\n");
            AutoTest.init(s.toString());
            var l = Launcher.player.m_284548_();
            String o = TestGame.run("tick 2");
            // After two ticks the time has been set, but the give is still held back by the wait.
            assertTrue(o.contains("Set the time to 1000") && !o.contains("Gave"), o);
            o = TestGame.run("tick 10", "inv");
            assertTrue(o.contains("Gave 2 [Dirt]") && o.contains("2 x minecraft:dirt"), o);
            // t is read after the script has finished; five more requested ticks must leave it
            // unchanged.
            long t = l.m_46467_();
            TestGame.run("tick 5");
            assertEquals(t, l.m_46467_()); // the game was asked to stop: no more ticks run
        } finally {
            TestGame.stop();
        }
    }
}
