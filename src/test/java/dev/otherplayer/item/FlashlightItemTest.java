/*
 * Uses the flashlight through console commands and reads its Charge and On tags with
 * FlashlightItem's static helpers. The tests check that switching it on drains charge each tick
 * and places a glow block ahead. They check that an empty battery shuts it off until a battery
 * item in the inventory refills it. They also check that only one held flashlight drains at a
 * time, with the main hand taking precedence.
 */
package dev.otherplayer.item;

import static dev.otherplayer.TestGame.run;
import static dev.otherplayer.item.FlashlightItem.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class FlashlightItemTest {
    @TempDir Path dir;
    ServerPlayer p;

    @BeforeEach void boot() { TestGame.boot(dir); p = Launcher.player; }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void useSwitchesBeamDrainsAndLights() {
        run("/give @s otherplayer:flashlight", "use");
        ItemStack s = p.m_21205_();
        assertTrue(isOn(s));
        String o = run("tick 9", "block 0 66 25", "inv");
        // It drains one charge per tick while on, as the drop from 900 to 897 over three ticks
        // below also shows.
        assertEquals(5991, charge(s));
        assertTrue(o.contains("flash_glow[level=15]"), o);
        assertTrue(o.contains("bar 13/13 otherplayer:on=1.0 | Charge: 100 / 100 | On"), o);
        run("use", "tick 3");
        assertFalse(isOn(s));
        // Switching it off stops the drain at the same value.
        assertEquals(5991, charge(s));
    }

    @Test void batteryEmptyAndRefusal() {
        ItemStack s = stack("{Charge:0}");
        assertTrue(run("use").contains("The flashlight dies."));
        assertFalse(isOn(s));
        run("/give @s otherplayer:battery", "use");
        assertTrue(isOn(s));
        // On the next ticks the battery in slot 1 is used up and the charge refills to MAX_CHARGE.
        assertTrue(run("tick 3").contains("You change the battery in the dark."));
        assertEquals(MAX_CHARGE, charge(s));
        assertTrue(p.m_150109_().f_35974_.get(1).m_41619_());
        // A charge of 3 runs out in three ticks, which switches the flashlight off at 0.
        s.m_41784_().m_128405_("Charge", 3);
        assertTrue(run("tick 3").contains("The flashlight dies."));
        assertFalse(isOn(s));
        assertEquals(0, charge(s));
    }

    @Test void offHandDrainsButMainHandComesFirst() {
        ItemStack off = stack("{Charge:900,On:1b}");
        p.setItemInHand(InteractionHand.OFF_HAND, off);
        // With the main hand empty, the lit flashlight in the off hand drains.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        run("tick 3");
        assertEquals(897, charge(off));
        // The new lit flashlight lands in the emptied main hand; from then on only it drains, and
        // the off hand stays at 897.
        ItemStack main = stack("{Charge:600,On:1b}");
        run("tick 3");
        assertEquals(597, charge(main));
        assertEquals(897, charge(off));
    }

    /**
     * Tests read the tags of the returned stack again after later ticks.
     */
    ItemStack stack(String nbt) {
        run("/give @s otherplayer:flashlight" + nbt);
        return p.m_21205_();
    }
}
