package dev.otherplayer.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.client.ClientDread;
import dev.otherplayer.registry.ModItems;
import dev.otherplayer.ritual.Sigil;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;
import standin.Launcher;

class HollowAltarBlockEntityTest {
    @TempDir Path dir;

    @BeforeEach void boot() { TestGame.boot(dir); r("/give @s otherplayer:hollow_altar", "useon 2 64 0 up"); }
    @AfterEach void stop() { TestGame.stop(); }

    static String r(String... l) { return TestGame.run(l); }
    static HollowAltarBlockEntity be() { return (HollowAltarBlockEntity) Launcher.player.m_284548_().m_7702_(new BlockPos(2, 65, 0)); }
    static void has(String out, String... s) { for (String x : s) assertTrue(out.contains(x), x + " not in\n" + out); }
    static String say(Runnable r) {
        List<String> o = new ArrayList<>();
        var c = Console.capture;
        Console.capture = o::add;
        r.run();
        Console.capture = c;
        return String.join("\n", o);
    }

    @Test void offeringsStoredRefusedShownAndGivenBack() {
        has(r("/give @s otherplayer:blood_vial 2", "useon 2 65 0", "useon 2 65 0", "inv"),
                "It still wants: Mask shard, Candle, His name", "already has one", "0: 1 x otherplayer:blood_vial");
        has(r("/give @s minecraft:written_book{title:\"Bob\"}", "select 1", "useon 2 65 0"), "does not want");
        has(r("/give @s minecraft:written_book{title:\" rowan_vale17 \"}", "select 2", "useon 2 65 0", "select 8", "useon 2 65 0"),
                "It still wants: Mask shard, Candle\n", "Blood ✔  Mask shard ✖  Candle ✖  His name ✔  Grave dust ·");
        has(r("sneak on", "useon 2 65 0", "sneak off", "inv"), "2: 1 x minecraft:written_book");
        assertTrue(be().getOffering(3).m_41619_());
        r("/gamemode creative", "select 2", "useon 2 65 0");
        assertFalse(be().getOffering(3).m_41619_());
        has(r("inv"), "2: 1 x minecraft:written_book");
        String e = r("/gamemode survival", "break 2 65 0", "entities");
        assertEquals(3, e.split("minecraft:item").length - 1, e); // blood, book and the altar
    }

    @Test void ignitionRefusalsInOrderSpendNothing() {
        HollowAltarBlockEntity a = be();
        var p = Launcher.player;
        ItemStack f = new ItemStack(Items.f_42409_);
        r("/otherplayer place 0 12 hunting", "/give @s otherplayer:blood_vial");
        a.interact(p, p.m_21205_());
        CompoundTag t = a.m_5995_();
        t.m_128356_("Cooldown", 99999);
        a.m_142466_(t);
        has(say(() -> a.interact(p, f)), "Missing: Mask shard, Candle, His name");
        a.fillForTest();
        a.interact(p, new ItemStack(ModItems.GRAVE_DUST.get()));
        has(say(() -> a.interact(p, f)), "all of them, or none");
        a.fillGreatForTest();
        has(say(() -> a.interact(p, f)), "still cold");
        t.m_128356_("Cooldown", 0);
        a.m_142466_(t);
        a.fillGreatForTest();
        has(say(() -> a.interact(p, f)), "only burn at night");
        r("/time set night");
        has(say(() -> a.interact(p, f)), "already out there");
        assertEquals(0, f.getDamageValue());
        assertEquals(-1, a.getRitualTick());
        r("/otherplayer clear");
        has(say(() -> a.interact(p, f)), "[The Great Rite]");
        assertEquals(1, f.getDamageValue());
        assertTrue(a.isGreater());
        assertTrue(p.m_284548_().m_46470_() && ClientDread.silenced()); // thunderstorm, RITUAL scare
        assertTrue(a.getOffering(4).m_41619_());
        has(r("tick 12", "block 11 65 0"), "ritual_mark[variant=0]"); // radius 9
    }

    @Test void ritualTimelineAndSigilMarks() {
        r("/time set night", "/setblock 8 65 6 minecraft:candle[lit=true]", "/fill 6 65 1 6 66 1 minecraft:stone",
                "/fill 6 65 2 6 69 2 minecraft:stone");
        has(r("/otherplayer ritual", "block 2 65 0"), "[Lit]", "hollow_altar[lit=true] light sky 4 block 10");
        r("tick 61");
        has(r("block 8 65 6"), "lit=false");
        has(r("tick 60", "where"), "minecraft:darkness");
        for (Sigil.Mark m : Sigil.build(HollowAltarBlockEntity.RADIUS)) {
            String b = r("block " + (2 + m.dx()) + " " + (m.dx() == 4 && m.dz() == 1 ? 67 : 65) + " " + m.dz());
            assertTrue(m.dx() == 4 && m.dz() == 2 ? !b.contains("ritual_mark") : b.contains("ritual_mark[variant=" + m.kind() + "]"), b);
        }
        for (int y = 65; y <= 70; y++) { String b = r("block 6 " + y + " 2"); assertFalse(b.contains("ritual_mark"), b); }
        r("tick 80"); // lightning with the WHITEOUT scare
        has(r("entities", "frame"), "minecraft:lightning_bolt", "fill (0,0)-(427,240) #E8E8E8");
        r("tick 39");
        assertFalse(r("entities").contains("otherplayer:killer"));
        has(r("tick", "entities"), "mortal=true", "state=HUNTING");
        has(r("tick 79", "block 2 65 0"), "lit=true");
        r("tick");
        has(r("block 2 65 0"), "lit=false", "Ritual:-1", "Cooldown:" + (Launcher.player.m_284548_().m_46467_() + 6000) + "L");
    }

    @Test void sigilOfferingsAndCooldownSurviveRestart() {
        var p = Launcher.player;
        be().fillForTest();
        assertTrue(be().startChalk(p.m_284548_(), p));
        r("tick 70");
        CompoundTag t = be().m_5995_();
        t.m_128356_("Cooldown", 1234);
        be().m_142466_(t);
        r("/setblock 5 65 5 otherplayer:mirror_cage[cracks=2]", "save");
        TestGame.stop();
        TestGame.boot(dir);
        has(r("block 2 65 0", "block 5 65 5"), "Sigil:1b", "Cooldown:1234L", "otherplayer:blood_vial", "mirror_cage[cracks=2]");
    }
}
