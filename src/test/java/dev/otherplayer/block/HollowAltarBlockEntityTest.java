/*
 * Each test places a hollow altar from the item on 2 64 0, so its block entity sits at 2 65 0, and
 * drives it through console lines and direct block entity calls. The tests cover offerings that
 * are stored, refused, listed, taken back and dropped on break; the order in which a lighting
 * attempt is refused; the ritual timeline with its sigil marks and scares; and what survives a
 * save and reboot. The cooldown helper reads the tag from m_5995_, sets Cooldown and hands it back
 * through m_142466_, so a test can force or skip the cooldown without waiting.
 */
package dev.otherplayer.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.client.ClientDread;
import dev.otherplayer.ritual.Sigil;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class HollowAltarBlockEntityTest {
    @TempDir Path dir;

    @BeforeEach void boot() { TestGame.boot(dir); r("/give @s otherplayer:hollow_altar", "useon 2 64 0 up"); }
    @AfterEach void stop() { TestGame.stop(); }

    static String r(String... l) { return TestGame.run(l); }
    /**
     * One above the clicked block, in the player's level.
     */
    static HollowAltarBlockEntity be() { return (HollowAltarBlockEntity) Launcher.player.m_284548_().m_7702_(new BlockPos(2, 65, 0)); }
    static void has(String out, String... s) { for (String x : s) assertTrue(out.contains(x), x + " not in\n" + out); }

    @Test void offeringsStoredRefusedShownAndGivenBack() {
        has(r("/give @s otherplayer:blood_vial 2", "useon 2 65 0", "useon 2 65 0", "inv"),
                "It still wants: Mask shard, Candle, His name", "already has one", "0: 1 x otherplayer:blood_vial");
        has(r("/give @s minecraft:written_book{title:\"Bob\"}", "select 1", "useon 2 65 0"), "does not want");
        // The book title matches even with surrounding spaces; in the status row ✔ is filled, ✖
        // missing, and · marks grave dust, which the still-wants list never names.
        has(r("/give @s minecraft:written_book{title:\" rowan_vale17 \"}", "select 2", "useon 2 65 0", "select 8", "useon 2 65 0"),
                "It still wants: Mask shard, Candle\n", "Blood ✔  Mask shard ✖  Candle ✖  His name ✔  Grave dust ·");
        // Sneaking gives the book back to slot 2 and empties the altar's slot 3.
        has(r("sneak on", "useon 2 65 0", "sneak off", "inv"), "2: 1 x minecraft:written_book");
        assertTrue(be().getOffering(3).m_41619_());
        // In creative the book is offered yet stays in the inventory.
        r("/gamemode creative", "select 2", "useon 2 65 0");
        assertFalse(be().getOffering(3).m_41619_());
        has(r("inv"), "2: 1 x minecraft:written_book");
        String e = r("/gamemode survival", "break 2 65 0", "entities");
        // Splitting yields one piece more than there are matches, hence the minus one.
        assertEquals(3, e.split("minecraft:item").length - 1, e); // blood, book and the altar
    }

    static void cooldown(long c) { CompoundTag t = be().m_5995_(); t.m_128356_("Cooldown", c); be().m_142466_(t); }

    @Test void ignitionRefusalsInOrderSpendNothing() {
        HollowAltarBlockEntity a = be();
        var p = Launcher.player;
        String fire = "useon 2 65 0";
        r("/otherplayer place 0 12 hunting", "/give @s otherplayer:blood_vial", fire, "/give @s minecraft:flint_and_steel",
                "/give @s otherplayer:grave_dust", "/give @s minecraft:skeleton_skull", "/give @s minecraft:ender_eye");
        // A large cooldown keeps the altar cold while the earlier refusals are checked.
        cooldown(99999);
        has(r(fire), "Missing: Mask shard, Candle, His name");
        has(r("/otherplayer ritual fill", "select 1", fire, "select 0", fire), "all of them, or none");
        has(r("select 2", fire, "select 3", fire, "select 0", fire), "still cold");
        cooldown(0);
        has(r(fire), "only burn at night");
        // With the killer already out, a night attempt is refused and the flint and steel keeps
        // full durability, so nothing is spent.
        has(r("/time set night", fire, "inv"), "already out there", "flint_and_steel \"Flint And Steel\" durability 64/64");
        assertEquals(-1, a.getRitualTick());
        // After clear the rite starts and costs one point of durability; offering slot 4 is
        // emptied.
        has(r("/otherplayer clear", fire, "inv"), "[The Great Rite]", "flint_and_steel \"Flint And Steel\" {Damage:1}");
        assertTrue(a.isGreater());
        assertTrue(p.m_284548_().m_46470_() && ClientDread.silenced()); // thunderstorm, RITUAL scare
        assertTrue(a.getOffering(4).m_41619_());
        // x 11 is the altar's x 2 plus that radius.
        has(r("tick 12", "block 11 65 0"), "ritual_mark[variant=0]"); // radius 9
    }

    @Test void ritualTimelineAndSigilMarks() {
        r("/time set night", "/setblock 8 65 6 minecraft:candle[lit=true]", "/fill 6 65 1 6 66 1 minecraft:stone",
                "/fill 6 65 2 6 69 2 minecraft:stone");
        has(r("/otherplayer ritual", "block 2 65 0"), "[Lit]", "hollow_altar[lit=true] light sky 4 block 10");
        // Counting from ritual start: candle out by 61, darkness by 121, lightning by 201, the
        // killer at 241, the altar out at 321.
        r("tick 61");
        has(r("block 8 65 6"), "lit=false");
        has(r("tick 60", "where"), "minecraft:darkness");
        for (Sigil.Mark m : Sigil.build(HollowAltarBlockEntity.RADIUS)) {
            // The mark at dx 4, dz 1 lands on the two-high column at x 6, so it lies on top at y
            // 67; the one at dz 2 has the taller column and gets none.
            String b = r("block " + (2 + m.dx()) + " " + (m.dx() == 4 && m.dz() == 1 ? 67 : 65) + " " + m.dz());
            assertTrue(m.dx() == 4 && m.dz() == 2 ? !b.contains("ritual_mark") : b.contains("ritual_mark[variant=" + m.kind() + "]"), b);
        }
        // No mark anywhere along or on top of the tall column.
        for (int y = 65; y <= 70; y++) { String b = r("block 6 " + y + " 2"); assertFalse(b.contains("ritual_mark"), b); }
        r("tick 80"); // lightning with the WHITEOUT scare
        has(r("entities", "frame"), "minecraft:lightning_bolt", "fill (0,0)-(427,240) #E8E8E8");
        r("tick 39");
        assertFalse(r("entities").contains("otherplayer:killer"));
        has(r("tick", "entities"), "mortal=true", "state=HUNTING");
        has(r("tick 79", "block 2 65 0"), "lit=true");
        r("tick");
        // A finished ritual leaves Ritual at -1 and a cooldown of the current game time plus 6000.
        has(r("block 2 65 0"), "lit=false", "Ritual:-1", "Cooldown:" + (Launcher.player.m_284548_().m_46467_() + 6000) + "L");
    }

    @Test void sigilOfferingsAndCooldownSurviveRestart() {
        // Saves with Sigil set, offerings in place and the cooldown forced to 1234, then checks
        // all three after a reboot.
        r("/otherplayer ritual fill", "/give @s otherplayer:chalk", "useon 2 65 0", "tick 70");
        cooldown(1234);
        r("save");
        TestGame.stop();
        TestGame.boot(dir);
        has(r("block 2 65 0"), "Sigil:1b", "Cooldown:1234L", "otherplayer:blood_vial");
        // a ritual cut short by a restart goes out on its first tick and cools
        r("/time set night", "/otherplayer ritual", "tick 100", "save");
        TestGame.stop();
        TestGame.boot(dir);
        // The first tick after reboot ends the interrupted ritual with the same 6000-tick cooldown
        // as a finished one.
        has(r("tick", "block 2 65 0"), "lit=false", "Cooldown:" + (Launcher.player.m_284548_().m_46467_() + 6000) + "L");
    }
}
