/*
 * Checks that chapters unlock from in-game triggers, items received and awards granted, as read
 * back through CodexProgress. A fresh game is booted in a temporary folder for each test.
 */
package dev.otherplayer.codex;

import static dev.otherplayer.TestGame.run;
import static dev.otherplayer.codex.CodexChapter.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.ritual.Awards;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class CodexUnlockTest {
    @TempDir Path dir;
    ServerPlayer p;

    @BeforeEach void boot() { TestGame.boot(dir); p = Launcher.player; }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void itemsUnlockToastOnlyWithCodex() {
        // Without the hollow codex in the inventory, the radio still unlocks TRAPS, but no toast
        // appears and the book titled Someone leaves NAME locked. After the codex is given, the
        // book titled ROWAN_vale17 unlocks NAME and shows a toast.
        String o = run("/give @s otherplayer:old_radio", "/give @s minecraft:written_book{title:\"Someone\"}", "tick 20");
        assertTrue(CodexProgress.has(p, TRAPS));
        assertFalse(o.contains("[toast]") || CodexProgress.has(p, NAME), o);
        o = run("/give @s otherplayer:hollow_codex", "/give @s minecraft:written_book{title:\"ROWAN_vale17\"}", "tick 20");
        assertTrue(o.contains("[toast] The Codex stirs") && o.contains("[His Name]"), o);
        assertTrue(CodexProgress.has(p, NAME));
    }

    @Test void awardsUnlockTheirChapters() {
        String[] ids = {"radio", "first_page", "ritual", "great_ritual", "great_kill"};
        // masks[i] is what award ids[i] adds: radio adds nothing and ritual adds two chapters at
        // once.
        int[] masks = {0, JOURNALS.bit(), RITUAL.bit() | KILLING.bit(), GREAT.bit(), TRUTH.bit()};
        int m = openByDefault();
        for (int i = 0; i < 5; i++) {
            Awards.grant(p, ids[i]);
            // m starts from the chapters open by default and gathers each award's bits. After
            // every grant, the unlocked mask must equal every bit granted so far.
            assertEquals(m |= masks[i], CodexProgress.unlocked(p), ids[i]);
        }
    }
}
