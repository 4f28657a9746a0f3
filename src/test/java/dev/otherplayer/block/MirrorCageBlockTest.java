/*
 * Checks the mirror cage against the killer: it holds him, gains a crack on each catch and breaks
 * on the third. The first two catches place the killer by console; the third summons him through
 * KillerDirector with its last argument false, keeping the body to read its health.
 */
package dev.otherplayer.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.director.KillerDirector;
import dev.otherplayer.entity.KillerEntity;
import java.nio.file.Path;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class MirrorCageBlockTest {
    @TempDir Path dir;

    static String r(String... l) { return TestGame.run(l); }

    @Test void catchesCracksBreaksAndHurtsOnlyMortal() {
        TestGame.boot(dir);
        try {
            // A killer placed 12 blocks out along z crosses the cage at 0 65 10 within 12 ticks;
            // this first catch leaves him at 40/40 with one crack.
            String o = r("/give @s otherplayer:mirror_cage", "useon 0 64 10 up", "/otherplayer place 0 12 hunting", "tick 12", "block 0 65 10", "entities");
            for (String s : new String[]{"The mirrors hold him still", "[Held Still]", "mirror_cage[cracks=1]", "health 40.0/40.0"})
                assertTrue(o.contains(s), s + " not in\n" + o);
            // clear removes the held killer so a fresh one can be placed for the second catch.
            assertTrue(r("/otherplayer clear", "/otherplayer place 0 12 hunting", "tick 12", "block 0 65 10").contains("cracks=2"));
            r("/otherplayer clear");
            KillerDirector d = KillerDirector.get();
            assertTrue(d.summon(Launcher.player.m_284548_(), Launcher.player, new Vec3(0.5, 65, 12.5), false));
            KillerEntity k = d.body();
            o = r("tick 12", "block 0 65 10", "entities");
            assertEquals(40f, k.m_21223_()); // 50 less the cage's 10
            // Right after the catch, the m_6469_ call for 5 points returns false.
            assertFalse(k.m_6469_(k.m_269291_().m_269333_(k), 5f));
            // Three pieces means two item entities drop as the cage breaks.
            assertTrue(o.contains("0 65 10: minecraft:air") && o.split("minecraft:item").length == 3, o);
        } finally {
            TestGame.stop();
        }
    }
}
