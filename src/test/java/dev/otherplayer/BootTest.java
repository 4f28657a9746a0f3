/*
 * Boots the game through TestGame into a JUnit temporary directory and checks the mod from
 * outside, through console lines and their printed output. The first test checks two registry
 * entries, the status line and a codex open and close, which crosses the channel both ways. The
 * second boots twice on the same directory, so whatever the first session saved must be read back
 * by the second. Assertions sit in try blocks whose finally calls TestGame.stop, so a failed check
 * still stops the game.
 */
package dev.otherplayer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod loads as the launcher loads it: registries, the command tree, the channel both ways. */
class BootTest {
    /**
     * JUnit gives each test a fresh directory, and TestGame.boot creates the world under it.
     */
    @TempDir Path dir;

    @Test void modLoadsAndAnswers() {
        TestGame.boot(dir);
        try {
            assertNotNull(BuiltInRegistries.ITEM.get(new ResourceLocation("otherplayer", "chalk")));
            assertNotNull(BuiltInRegistries.BLOCK.get(new ResourceLocation("otherplayer", "hollow_altar")));
            assertTrue(TestGame.run("/otherplayer status").contains("online=false"));
            // server to client (codex open) and client to server (seen mask on close)
            String out = TestGame.run("/otherplayer codex all", "frame", "esc");
            assertTrue(out.contains("[screen] open CodexScreen"), out);
            assertTrue(out.contains("[screen] closed CodexScreen"), out);
        } finally {
            TestGame.stop();
        }
    }

    @Test void playTimeAndCodexSurviveARestart() {
        TestGame.boot(dir);
        // 1300 ticks at 20 per second is 65 seconds, about 1.08 minutes, which status shows as
        // playMin=1.1 after the restart; save writes the world before stop.
        TestGame.run("/otherplayer codex unlock camp", "tick 1300", "save");
        TestGame.stop();
        TestGame.boot(dir);
        try {
            assertTrue(TestGame.run("/otherplayer status").contains("playMin=1.1"));
            // Reads the unlock straight from the player held by Launcher after the second boot.
            assertTrue(dev.otherplayer.codex.CodexProgress.has(standin.Launcher.player,
                    dev.otherplayer.codex.CodexChapter.CAMP));
        } finally {
            TestGame.stop();
        }
    }
}
