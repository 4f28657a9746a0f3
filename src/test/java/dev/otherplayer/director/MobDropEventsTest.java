/*
 * Checks the grave dust drop on mob death by killing mobs in a booted test game through console
 * commands and counting what they leave. dust() counts grave dust item entities in a box 40 blocks
 * wide and 200 high around the origin, which catches drops from kills made by command. Drops from
 * the player's own kills are summed from the player's inventory instead, because the player picks
 * them up.
 */
package dev.otherplayer.director;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.registry.ModItems;
import java.nio.file.Path;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class MobDropEventsTest {
    @TempDir Path dir;

    @AfterEach void stop() { TestGame.stop(); }

    int dust() {
        return Launcher.player.m_9236_().m_6443_(ItemEntity.class, new AABB(-20, 0, -20, 20, 200, 20),
                i -> i.getItem().m_150930_(ModItems.GRAVE_DUST.get())).size();
    }

    @Test void undeadSometimesDropGraveDust() {
        TestGame.boot(dir);
        for (int i = 0; i < 40; i++) run("/summon minecraft:cow 2 65 2", "/kill @e[type=minecraft:cow]");
        // Forty cows leave no dust at all, so mobs that are not undead never drop it.
        assertEquals(0, dust());
        for (int i = 0; i < 40; i++) run("/summon minecraft:zombie 2 65 2", "/kill @e[type=minecraft:zombie]");
        int n = dust();
        // Some, but not all, of the 40 zombies must drop dust.
        assertTrue(n > 0 && n < 40, "" + n);
        // killed by the player's Looting III sword, 49% instead of 25%; the player picks the dust up
        run("/give @s minecraft:iron_sword{Enchantments:[{id:\"minecraft:looting\",lvl:3s}]}");
        // Each round summons a one-health zombie on the player's spot, attacks it once and then
        // waits 20 ticks so the drop can be picked up.
        for (int i = 0; i < 240; i++) run("/summon minecraft:zombie 0.5 65 0.5 {Health:1f}", "attack", "tick 20");
        int looted = Launcher.player.m_150109_().f_35974_.stream()
                .filter(s -> s.m_150930_(ModItems.GRAVE_DUST.get())).mapToInt(s -> s.m_41613_()).sum();
        assertTrue(looted > 88, "" + looted); // about 118 of 240 (a sword lasts 250 hits); 60 at 25%
    }
}
