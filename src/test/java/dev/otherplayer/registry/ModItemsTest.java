/*
 * Checks the mod's items through scripted sessions: each test hands commands and input steps to
 * TestGame.run and searches the text it returns. TestGame is booted in a JUnit temporary directory
 * before each test and stopped after it. The assertTrue calls pass the whole output as their
 * message, so a failure prints it.
 */
package dev.otherplayer.registry;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import java.util.stream.Collectors;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ModItemsTest {
    @TempDir Path dir;

    @BeforeEach void boot() { TestGame.boot(dir); }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void knifeSlowsWhatItHits() {
        String o = run("/give @s otherplayer:killer_knife", "/summon minecraft:cow 0 65 2", "attack", "entities");
        assertTrue(o.contains("health 5.0/10.0 effect minecraft:slowness 50"), o);
    }

    @Test void codexRescansOpensAndIsKept() {
        String o = run("/give @s otherplayer:hollow_codex", "/give @s otherplayer:salt", "use", "key RIGHT", "frame", "inv");
        assertTrue(o.contains("[screen] open CodexScreen") && o.contains("text \"Defences\"") && o.contains("0: 1 x otherplayer:hollow_codex"), o);
        assertTrue(o.contains("item.book.page_turn [players] vol 0.80") && o.contains("killer.whisper [players] vol 0.25"), o);
    }

    @Test void maskIsWornFromTheHand() {
        String o = run("/give @s otherplayer:stalker_mask", "use", "inv");
        assertTrue(o.contains("armor 3: 1 x otherplayer:stalker_mask"), o);
    }

    @Test void creativeTabListsItsItemsInOrder() {
        String o = run("creative");
        assertTrue(o.contains("otherplayer:main \"Other Player\"") && o.contains("\"Flashlight\" {Charge:6000}"), o);
        // Splits each line that starts with "[creative]" and three spaces at every colon or space,
        // then joins the field at index 6 of each such line, in order. The prefix alone yields
        // three fields, so index 6 is the fourth token after it.
        assertEquals("hollow_codex hollow_altar empty_vial blood_vial mask_shard grave_dust salt old_radio ward_charm veil_charm chalk chime_trap "
                + "mirror_cage battery flashlight stalker_essence stalker_mask stalker_trophy killer_knife" + " journal".repeat(8),
                o.lines().filter(l -> l.startsWith("[creative]   ")).map(l -> l.split("[: ]")[6]).collect(Collectors.joining(" ")));
    }
}
