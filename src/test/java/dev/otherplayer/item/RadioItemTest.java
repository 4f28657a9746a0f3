/*
 * Turns the old radio on through console commands, places the killer at set distances along z and
 * reads the newest action-bar line. That line holds a five-cell signal bar, with an arrow toward
 * the killer once any signal shows. The tests also check the static sound's volume and pitch and
 * the killer whisper that may play when the killer is close.
 */
package dev.otherplayer.item;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class RadioItemTest {
    @TempDir Path dir;

    @BeforeEach void boot() { TestGame.boot(dir); }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void useSwitchesAndReadsTheKiller() {
        String o = run("/give @s otherplayer:old_radio", "use", "tick 8");
        // With no killer present, the static plays at volume 0.50 and the bar is empty.
        assertTrue(o.contains("start otherplayer:radio.static [players] vol 0.50"));
        assertTrue(o.contains("[action bar] [.....]"));
        o = run("/otherplayer place 0 20 observing", "tick 8");
        assertTrue(o.contains("radio.static [players] vol 0.87 pitch 1.06 at 0.5 66.6 3.5"));
        assertTrue(o.contains("[action bar] [||||.] \u2191"));
        assertTrue(o.contains("advancement [Static]"));
        // A second use switches the radio off, and no further action-bar lines appear.
        assertFalse(run("use", "tick 8").contains("[action bar]"));
    }

    @Test void readingByDistance() {
        run("/give @s otherplayer:old_radio", "use");
        // At 65 blocks the bar is empty, at 64 it shows one cell, and at 3 it shows all five.
        assertEquals("[.....]", read(65));
        assertEquals("[|....] \u2191", read(64));
        assertEquals("[|||||] \u2191", read(3));
        String wh = "start otherplayer:killer.whisper [players] vol 0.";
        // At 40 blocks no whisper plays in ten tries, while at 20 a whisper at a volume starting
        // 0.74 shows up within 100 tries.
        for (int i = 0; i < 10; i++) assertFalse(at(40).contains(wh));
        boolean w = false;
        for (int i = 0; i < 100 && !w; i++) w = at(20).contains(wh + "74");
        assertTrue(w);
    }

    @Test void arrowByAngle() {
        run("/give @s otherplayer:old_radio", "use");
        // Each pair is a view yaw and the arrow expected for a killer 20 blocks along z; at 180
        // the player faces away and the arrow points down.
        String[][] cases = {{"180", "\u2193"}, {"90", "\u2190"}, {"-90", "\u2192"}, {"-45", "\u2197"}, {"45", "\u2196"},
                {"135", "\u2199"}, {"-135", "\u2198"}, {"-10", "\u2191"}};
        for (String[] c : cases) {
            run("look " + c[0] + " 0");
            assertEquals("[||||.] " + c[1], read(20), c[0]);
        }
    }

    /**
     * Removes any killer, places a new one dz blocks along z and ticks 8 so the radio reports on
     * it.
     */
    String at(int dz) { return run("/otherplayer clear", "/otherplayer place 0 " + dz + " observing", "tick 8"); }

    String read(int dz) { return bar(at(dz)); }

    /**
     * Takes the text after the last "[action bar] " marker, which is 13 characters long, up to the
     * end of that line, so only the newest reading is compared.
     */
    static String bar(String o) { return o.substring(o.lastIndexOf("[action bar] ") + 13).split("\n")[0]; }
}
