/*
 * Each test writes its own config, boots a fresh game on it, places the killer with console
 * commands and ticks the server until the killer's state or position changes. Assertions read the
 * body and brain through KillerDirector. boot() collects console output into out so that failing
 * assertions print it, and until() polls a condition every five ticks. The killer's choices are
 * random, so several tests repeat a placement many times and check that a spread of states turns
 * up rather than one fixed outcome.
 */
package dev.otherplayer.entity;

import static dev.otherplayer.mind.KillerState.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.client.ClientDread;
import dev.otherplayer.director.KillerDirector;
import dev.otherplayer.mind.KillerState;
import dev.otherplayer.registry.ModItems;
import java.nio.file.*;
import java.util.function.BooleanSupplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** The killer as the server ticks it, placed by the console and watched through its state. */
class KillerEntityTest {
    @TempDir Path dir;
    ServerPlayer p;
    /**
     * Collects console lines across every boot() in a test; it is only cleared by hand, as
     * mortalKillerDiesDropsAndAwards does before the kill.
     */
    String out = "";
    /**
     * Counts boots so that each one gets its own numbered directory under dir and never reads an
     * earlier config.
     */
    int n;

    /**
     * Stops any running game first, so one test can boot several times with different settings, as
     * combatSettings does.
     */
    void boot(String toml) throws Exception {
        TestGame.stop();
        Path d = Files.createDirectories(dir.resolve(++n + "/config"));
        Files.writeString(d.resolve("otherplayer-common.toml"), toml);
        TestGame.boot(d.getParent());
        var c = standin.Console.capture;
        // Wraps the previous capture hook instead of replacing it, so lines still reach it while
        // also being appended to out.
        standin.Console.capture = l -> { c.accept(l); out += l + "\n"; };
        p = Launcher.player;
    }
    @AfterEach void stop() { TestGame.stop(); }

    String r(String... l) { return TestGame.run(l); }
    static KillerEntity k() { return KillerDirector.get().body(); }
    /**
     * Null when no killer body exists, so conditions can treat a vanished killer as its own case.
     */
    static KillerState st() { return k() == null ? null : k().brain.state; }
    /**
     * Ticks five at a time until c holds or max ticks pass, then checks c once more; until(1500,
     * ...) runs at most 300 "tick 5" commands.
     */
    boolean until(int max, BooleanSupplier c) {
        for (int i = 0; i < max && !c.getAsBoolean(); i += 5) r("tick 5");
        return c.getAsBoolean();
    }
    float hp() { return p.m_21223_(); }

    @Test void stalksCloserThenTakesCoverWhenSeenAtTheEdge() throws Exception {
        boot("");
        boolean closer = false;
        for (int i = 0; i < 8 && !closer; i++) { // a stalker may vanish instead (8%)
            r("/otherplayer clear", "look 180 0", "/otherplayer place 0 30 observing");
            // The condition also ends the wait when the killer has vanished, and the next line
            // counts that as a failed try so the loop places it again.
            closer = until(1500, () -> k() == null || k().m_20270_(p) < 20 && st().isCovert());
            closer &= k() != null;
        }
        assertTrue(closer, out);
        // A stone wall from x 2 to 7 at z 28 gives the killer something to hide behind, and
        // looking 40 degrees aside puts it at the edge of the player's view.
        r("/otherplayer clear", "/fill 2 65 28 7 67 28 stone", "look 40 0", "/otherplayer place 0 30 observing");
        assertTrue(until(300, () -> st() == HIDING), out);
        assertTrue(k().m_6144_());
    }

    @Test void watchesThroughTheWindowThenLeaves() throws Exception {
        boot("");
        r("/fill -3 65 -3 3 69 3 stone hollow", "/setblock 3 67 0 glass", "/otherplayer place 30 0 following");
        // A hollow stone box around the player has one glass block in its east wall at 3 67 0, and
        // the stand spot outside that window is 4.5 65 0.5.
        assertTrue(until(600, () -> st() == WINDOW_WATCHING), out);
        Vec3 stand = new Vec3(4.5, 65, 0.5);
        assertTrue(until(600, () -> k().isStaring() && k().m_20182_().m_82554_(stand) < 1.2), out);
        assertTrue(until(800, () -> st() != WINDOW_WATCHING), out);
        // Null is allowed because the killer may already be gone by the time the state is read.
        assertTrue(st() == null || st() == DISAPPEARING || st() == RETREATING, "" + st());
    }

    @Test void lookedAtItIsDiscoveredAndReacts() throws Exception {
        boot("");
        r("/otherplayer place 0 12 observing", "look 0 0", "tick 8");
        // Looking straight at it for eight ticks counts as exactly one discovery.
        assertEquals(1, k().brain.mem.timesDiscovered);
        // without a chase allowed it never charges; with one open it sometimes does
        java.util.Set<KillerState> calm = java.util.EnumSet.noneOf(KillerState.class), hot = java.util.EnumSet.noneOf(KillerState.class);
        // Runs at least 24 placements and at most 72, stopping after the 24th once three different
        // states have been seen.
        for (int i = 0; i < 24 || i < 72 && calm.size() < 3; i++) {
            r("/otherplayer clear", "/otherplayer place 0 12 observing", "tick 8");
            calm.add(st());
        }
        r("/otherplayer intensity 1");
        for (int i = 0; i < 30; i++) {
            // Opens a chase window 1000 ticks past the current game time before each placement, so
            // every run is allowed to choose to hunt.
            KillerDirector.get().file(p).chaseWindowEnd = p.m_9236_().m_46467_() + 1000;
            r("/otherplayer clear", "/otherplayer place 0 12 observing", "tick 8");
            hot.add(st());
        }
        assertFalse(calm.contains(HUNTING), "" + calm);
        assertTrue(hot.contains(HUNTING) && calm.size() > 2, hot + " " + calm);
    }

    @Test void aBrokenBlockDrawsItToTheNoise() throws Exception {
        boot("");
        r("look 180 0", "/otherplayer place 30 0 observing");
        // Breaks blocks one at a time in front of the player, with a tick after each, and stops as
        // soon as the noise sends the killer investigating.
        for (int z = -2; z <= 2 && st() != INVESTIGATING; z++)
            for (int x = 1; x <= 6 && st() != INVESTIGATING; x++) r("break " + x + " 64 " + z, "tick 1");
        assertEquals(INVESTIGATING, st());
        // it creeps once near the spot it guessed (up to a few blocks off)
        assertTrue(until(100, () -> k().m_20185_() < 28 && k().m_6144_()), "" + k().m_20182_());
    }

    @Test void huntsStrikesOnceAtTheCapThenRetreatsAndVanishes() throws Exception {
        boot("[combat]\nmaxHitsPerChase = 1\n");
        r("/otherplayer intensity 1", "/otherplayer place 0 8 hunting");
        // With maxHitsPerChase set to 1, the first hit is the only one allowed in the chase.
        assertTrue(until(100, () -> hp() < 20), out);
        assertEquals(14f, hp()); // (3 + 3 x 1) x 1
        // The first frame after the hit draws the blood overlay.
        assertTrue(r("tick 1", "frame").contains("blood.png"));
        assertTrue(ClientDread.shakeAmount() > 0);
        r("tick 20");
        assertEquals(4, ClientDread.level());
        assertTrue(until(60, () -> st() == RETREATING), out);
        // Turning away lets it vanish, and the unchanged health afterwards shows that the cap of
        // one hit held.
        r("look 180 0");
        assertTrue(until(900, () -> k() == null), out);
        assertEquals(14f, hp());
    }

    @Test void combatSettings() throws Exception {
        boot("[combat]\nattacksEnabled = false\n");
        r("/otherplayer intensity 1", "/otherplayer place 0 8 hunting", "tick 120");
        assertEquals(20f, hp());
        assertEquals(RETREATING, st());
        // With lethal off and damage scaled by four, the attacks stop at one health instead of
        // killing the player.
        boot("[combat]\nlethal = false\ndamageScale = 4.0\n");
        r("/otherplayer intensity 1", "/otherplayer place 0 8 hunting", "tick 200");
        assertEquals(1f, hp());
        boot("[general]\nshowNametag = false\n");
        // Peaceful difficulty alone stops the attacks; this boot also hides the name tag, which
        // the frame then lacks.
        r("/difficulty peaceful", "/otherplayer intensity 1", "/otherplayer place 0 8 hunting", "tick 100");
        assertEquals(20f, hp());
        assertFalse(r("frame").contains("name tag"));
        // attackInPeaceful lets it hit even in peaceful, and the name tag shows by default.
        boot("[combat]\nattackInPeaceful = true\n");
        r("/difficulty peaceful", "/otherplayer intensity 1", "/otherplayer place 0 8 hunting");
        assertTrue(r("frame").contains("name tag \"Rowan_Vale17\""));
        r("tick 100");
        assertTrue(hp() < 20);
    }

    @Test void hurtByPlayersOnly() throws Exception {
        boot("");
        r("look 180 0", "/otherplayer place 0 12 watching_player", "/summon minecraft:zombie 3 65 12");
        KillerEntity k = k();
        var src = k.m_269291_();
        var z = p.m_284548_().m_45976_(net.minecraft.world.entity.monster.Zombie.class, k.m_20191_().m_82400_(6)).get(0);
        // Generic damage and damage from the nearby zombie are both refused.
        assertFalse(k.m_6469_(src.m_269425_(), 5) || k.m_6469_(src.m_269333_(z), 5));
        // TNT summoned next to the killer goes off within 81 ticks, yet its health stays at 40.
        r("/summon minecraft:tnt 1 65 12", "tick 81");
        assertEquals(40f, k.m_21223_());
        assertTrue(k.m_6469_(src.m_269075_(p), 100));
        assertEquals(1f, k.m_21223_()); // dormant: never below one
        assertEquals(RETREATING, k.brain.state); // too weak to fight
        // Left alone in watching_player for 80 ticks, it regains at least one health.
        r("/otherplayer state watching_player", "tick 80");
        assertTrue(k.m_21223_() >= 2);
        // fight or flee, at full health with a chase allowed
        r("/otherplayer intensity 1");
        java.util.Set<KillerState> seen = java.util.EnumSet.noneOf(KillerState.class);
        for (int i = 0; i < 40; i++) {
            KillerDirector.get().file(p).chaseWindowEnd = p.m_9236_().m_46467_() + 1000;
            // Health is reset to 40 and the state forced back before each hit, so every onHurt
            // call starts from the same full-health situation.
            k.m_21153_(40);
            r("/otherplayer state watching_player");
            k.brain.onHurt(p, 1);
            seen.add(k.brain.state);
        }
        // Both reactions, and only these two, must show up over the 40 rounds.
        assertEquals(java.util.EnumSet.of(HUNTING, RETREATING), seen);
    }

    @Test void countersDriveItOff() throws Exception {
        boot("");
        // A salt line across z 20 lies between the player and a follower placed at z 30, and the
        // killer must stay on its far side.
        r("look 180 0", "/fill -4 65 20 4 65 20 otherplayer:salt_line", "/otherplayer place 0 30 following");
        assertTrue(until(300, () -> st() == RETREATING), out);
        assertTrue(k().m_20189_() > 20.5);
        // a charge is pushed back at each check; the fourth repel breaks it off
        r("/otherplayer clear", "/fill -6 65 -10 6 65 -10 otherplayer:salt_line", "/otherplayer intensity 1", "/otherplayer place 0 -20 hunting", "tick 240");
        assertEquals(20f, hp(), out);
        assertEquals(SEARCHING, st());
        // The flashlight is switched on facing the killer before it is placed in the beam.
        r("/otherplayer clear", "/give @s otherplayer:flashlight", "look 0 0", "use", "/otherplayer place 0 12 hunting", "tick 10");
        assertEquals(10, k().getAnim());
        assertEquals(12.5, k().m_20189_(), 0.2); // stunned in the beam
        r("use", "look 180 0", "/otherplayer clear", "/otherplayer place 0 12 observing");
        // Catching it in the beam while the player looks away still counts as one discovery.
        k().brain.onFlashlight(p);
        assertEquals(1, k().brain.mem.timesDiscovered);
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.STALKER_MASK.get()));
        r("/otherplayer clear", "/otherplayer place 0 8 watching_player", "tick 41");
        assertEquals(RETREATING, st());
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        // The ward charm lands in slot 1 and is used before the killer is placed to hunt.
        r("/otherplayer clear", "/give @s otherplayer:ward_charm", "select 1", "use", "/otherplayer place 0 8 hunting", "tick 100");
        assertEquals(20f, hp());
        assertTrue(st() == null || st() == DISAPPEARING);
        // the cage holds it, then a dormant killer leaves and a summoned one retreats
        r("/otherplayer clear", "/otherplayer place 0 20 observing");
        // cage() succeeds on the first call and fails on the second, so the cage holds it only
        // once.
        assertTrue(k().brain.cage() && !k().brain.cage());
        r("tick 101");
        assertEquals(DISAPPEARING, st());
    }

    @Test void mortalKillerDiesDropsAndAwards() throws Exception {
        boot("");
        KillerDirector d = KillerDirector.get();
        // Summoning with false gives a killer with 50 health, and with true one with 130.
        assertTrue(d.summon(p.m_284548_(), p, new Vec3(0.5, 65, 10.5), false));
        assertEquals(50f, k().m_21223_());
        k().vanish(false);
        assertTrue(out.contains("[Still Here]") && r("inv").contains("1 x otherplayer:journal \"Journal, Entry 8\""), out);
        assertTrue(d.summon(p.m_284548_(), p, new Vec3(0.5, 65, 10.5), false));
        k().vanish(false);
        assertEquals(2, r("inv").split("Entry 8").length); // the page only once
        assertTrue(d.summon(p.m_284548_(), p, new Vec3(0.5, 65, 10.5), true));
        KillerEntity k = k();
        assertEquals(130f, k.m_21223_());
        out = "";
        // 200 damage is more than its 130 health, so the summoned killer dies.
        k.m_6469_(k.m_269291_().m_269075_(p), 200);
        r("tick 30", "entities");
        for (String s : new String[]{"[He Can Bleed]", "[Nothing Left]", "minecraft:item"}) assertTrue(out.contains(s), s + " in " + out);
        // Two item entities lie within four blocks of where the killer died.
        assertEquals(2, p.m_284548_().m_45976_(net.minecraft.world.entity.item.ItemEntity.class, k.m_20191_().m_82400_(4)).size());
    }
}
