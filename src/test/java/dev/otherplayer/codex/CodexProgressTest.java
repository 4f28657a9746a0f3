/*
 * Checks the codex progress bitmask kept per player. Each test boots a fresh game in a temporary
 * folder, takes the launcher's player and stops the game afterwards, so no progress leaks from one
 * test to the next.
 */
package dev.otherplayer.codex;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class CodexProgressTest {
    @TempDir Path dir;
    ServerPlayer p;

    @BeforeEach void boot() { TestGame.boot(dir); p = Launcher.player; }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void unlockIsOnceAndSeenOnlyCoversUnlocked() {
        // unlock returns true only on the first call for a chapter. markSeen is given both CAMP
        // and TRUTH, yet only CAMP, the one unlocked, ends up in seen.
        assertTrue(CodexProgress.unlock(p, CodexChapter.CAMP));
        assertFalse(CodexProgress.unlock(p, CodexChapter.CAMP));
        CodexProgress.markSeen(p, CodexChapter.CAMP.bit() | CodexChapter.TRUTH.bit());
        assertNotEquals(0, CodexProgress.seen(p) & CodexChapter.CAMP.bit());
        assertEquals(0, CodexProgress.seen(p) & CodexChapter.TRUTH.bit());
    }

    @Test void allEightJournalsUnlockTruth() {
        // Journals 1 to 7 unlock JOURNALS but not TRUTH. The eighth unlocks TRUTH, and the read
        // mask becomes 255: eight low bits set, one per journal.
        for (int e = 1; e <= 7; e++) CodexProgress.journalRead(p, e);
        assertFalse(CodexProgress.has(p, CodexChapter.TRUTH));
        assertTrue(CodexProgress.has(p, CodexChapter.JOURNALS));
        CodexProgress.journalRead(p, 8);
        assertTrue(CodexProgress.has(p, CodexChapter.TRUTH));
        assertEquals(255, CodexProgress.journalsRead(p));
    }
}
