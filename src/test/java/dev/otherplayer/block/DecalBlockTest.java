/*
 * Checks that salt lines and ritual marks need a sturdy top face: a salt used on the side of stone
 * places nothing, ones used on top stay, and each decal turns to air once the block under it is
 * removed or broken.
 */
package dev.otherplayer.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DecalBlockTest {
    @TempDir Path dir;

    @Test void saltAndMarksLieOnlyOnSturdyGround() {
        TestGame.boot(dir);
        try {
            // Of three salt items two are placed and the north-side click places none, leaving 1
            // in the inventory; then the stone under each decal is removed, once by command and
            // once by breaking.
            String o = TestGame.run("/give @s otherplayer:salt 3", "useon 5 64 5 up", "/setblock 7 66 7 minecraft:stone",
                    "useon 7 66 7 north", "useon 7 66 7 up", "/setblock 6 66 6 minecraft:stone",
                    "/setblock 6 67 6 otherplayer:ritual_mark[variant=3]", "tick 5",
                    "block 5 65 5", "block 7 66 6", "block 7 67 7", "block 6 67 6", "inv",
                    "/setblock 7 66 7 minecraft:air", "break 6 66 6", "block 7 67 7", "block 6 67 6");
            // The message names the missing line and prints the whole output.
            for (String s : new String[]{"5 65 5: otherplayer:salt_line", "7 66 6: minecraft:air", "7 67 7: otherplayer:salt_line",
                    "6 67 6: otherplayer:ritual_mark[variant=3]", "1 x otherplayer:salt", "7 67 7: minecraft:air", "6 67 6: minecraft:air"})
                assertTrue(o.contains(s), s + " not in\n" + o);
        } finally {
            TestGame.stop();
        }
    }
}
