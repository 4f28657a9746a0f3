/*
 * Checks haunted places. A lone candle does nothing. A placed camp unlocks the PLACES chapter with
 * its award but leaves the candle unlit. In a shrine, only the candle behind the player gets lit.
 */
package dev.otherplayer.director;

import static dev.otherplayer.TestGame.run;
import static dev.otherplayer.director.KillerDirectorTest.has;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.codex.*;
import java.nio.file.Path;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class HauntedPlacesTest {
    @TempDir Path dir;

    @AfterEach void stop() { TestGame.stop(); }

    @Test void hauntedPlacesUnlockAwardAndLightHiddenCandles() {
        TestGame.boot(dir);
        // Sixty ticks with just a candle must neither unlock PLACES nor print an advancement.
        String o = run("/setblock 0 65 -3 minecraft:candle", "tick 60");
        assertFalse(CodexProgress.has(Launcher.player, CodexChapter.PLACES) || o.contains("advancement"), o);
        // a camp is haunted but no candle haunt
        o = run("/place structure otherplayer:camp", "tick 600", "block 0 65 -3");
        has(o, "[Cold Ashes]", "lit=false");
        assertTrue(CodexProgress.has(Launcher.player, CodexChapter.PLACES));
        // in a shrine only the candle behind the player is lit
        o = run("/tp @s 100 65 100", "/place structure otherplayer:shrine", "/setblock 100 65 97 minecraft:candle",
                "/setblock 103 65 103 minecraft:candle", "tick 1200", "block 100 65 97", "block 103 65 103");
        has(o, "[Someone Lit These]", "100 65 97: minecraft:candle[candles=1,lit=true", "103 65 103: minecraft:candle[candles=1,lit=false");
    }
}
