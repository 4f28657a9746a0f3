/*
 * Checks journal pages through console commands and the JournalItem helpers. Using a page opens a
 * book screen and records it in CodexProgress as a bit mask in which entry e sets bit e - 1. Entry
 * numbers are clamped to 1 through 8. Chest loot adds pages 1 to 7, while zombie loot adds none.
 */
package dev.otherplayer.item;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.codex.CodexProgress;
import java.nio.file.Path;
import java.util.TreeSet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class JournalItemTest {
    @TempDir Path dir;
    ServerPlayer p;

    @BeforeEach void boot() { TestGame.boot(dir); p = Launcher.player; }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void useRecordsAndOpensTheEntry() {
        String o = run("/give @s otherplayer:journal{Entry:5}", "use", "frame", "inv");
        assertTrue(o.contains("[screen] open BookViewScreen") && o.contains("[Someone Else's Words]"), o);
        assertTrue(o.contains("\"Page 1 of 3\"") && o.contains("\"Day 12.\"") && o.contains("\"Journal, Entry 5\""), o);
        // Entry 5 sets bit 4, which is 16.
        assertEquals(1 << 4, CodexProgress.journalsRead(p));
    }

    @Test void entryIsClamped() {
        // An entry of 0 becomes 1 and 12 becomes 8, while 8 is kept.
        for (int[] c : new int[][] {{0, 1}, {12, 8}, {8, 8}}) assertEquals(c[1], JournalItem.entry(JournalItem.stack(c[0])));
        // An Entry of 99 opens as entry 8, and a journal with no Entry tag opens and shows as
        // entry 1.
        String o = run("/give @s otherplayer:journal{Entry:99}", "use", "esc", "select 1", "/give @s otherplayer:journal{Other:1b}", "use", "inv");
        assertTrue(o.contains("\"Journal, Entry 8\"") && o.contains("1: 1 x otherplayer:journal \"Journal, Entry 1\""), o);
        // Entries 8 and 1 set bits 7 and 0, giving 128 | 1.
        assertEquals(128 | 1, CodexProgress.journalsRead(p));
    }

    @Test void lootAddsJournalsOneToSeven() {
        run("/loot give @s loot minecraft:entities/zombie");
        // Zombie loot leaves the first slot empty, so it adds no journal.
        assertTrue(p.m_150109_().f_35974_.get(0).m_41619_());
        TreeSet<Integer> seen = new TreeSet<>();
        for (int i = 0; i < 30; i++) run("/loot give @s loot minecraft:chests/" + (i < 15 ? "simple_dungeon" : "abandoned_mineshaft"));
        int n = 0;
        // Every tagged stack is taken to be a journal, so a count of exactly 30 means one page
        // from each of the 30 chest rolls.
        for (ItemStack s : p.m_150109_().f_35974_) if (s.m_41782_()) { n++; seen.add(s.m_41783_().m_128451_("Entry")); }
        assertEquals(30, n);
        assertTrue(seen.first() >= 1 && seen.last() <= 7 && seen.size() > 3, seen.toString());
    }
}
