/*
 * Right-clicks mobs with empty vials through console commands and the Forge event bus. The tests
 * check that a healthy cow gives a blood vial and loses 2 health. They check that a cow too weak
 * to spare blood is refused. They also check that off-hand clicks and mobs that are not animals
 * leave the vials alone.
 */
package dev.otherplayer.item;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class VialEventsTest {
    @TempDir Path dir;

    @BeforeEach void boot() { TestGame.boot(dir); }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void drawsBloodFromACow() {
        String o = run("/give @s otherplayer:empty_vial 2", "/summon minecraft:cow 0 65 2", "interact", "entities", "inv");
        // A health of 8.0 out of 10.0 shows that drawing blood took 2 health.
        assertTrue(o.contains("dist 1.6 health 8.0/10.0") && o.contains("otherplayer:killer.whisper"), o);
        assertTrue(o.contains("0: 1 x otherplayer:empty_vial") && o.contains("1: 1 x otherplayer:blood_vial"), o);
    }

    @Test void weakCowsOthersAndOffHandSpared() {
        var p = Launcher.player;
        AABB box = new AABB(-5, 60, -5, 5, 70, 5);
        // 2240 stone is 35 stacks of 64, which together with the vial stack fills all 36 slots, so
        // the blood vial has to drop at the player's feet.
        run("/give @s otherplayer:empty_vial 3", "/give @s minecraft:stone 2240", "/summon minecraft:cow 0 65 2 {Health:3.5f}", "interact");
        assertEquals("blood_vial", p.m_284548_().m_45976_(ItemEntity.class, box).get(0).getItem().m_41720_().toString());
        // The cow is at 1.5 health after the first draw, and the second try is refused.
        assertTrue(run("/kill @e[type=minecraft:item]", "interact").contains("It is too weak to bleed."));
        Animal cow = p.m_284548_().m_45976_(Animal.class, box).get(0);
        assertEquals(1.5f, cow.m_21223_());
        p.setItemInHand(InteractionHand.OFF_HAND, p.m_21205_().copy());
        // Posting the off-hand interaction returns false, so the event is not cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new EntityInteract(p, InteractionHand.OFF_HAND, cow)));
        assertTrue(run("/summon minecraft:zombie 0 65 1.5", "interact").contains("interact Zombie -> PASS"));
        // Of the three vials, only the first draw spent one.
        assertEquals(2, p.m_21205_().getCount());
    }
}
