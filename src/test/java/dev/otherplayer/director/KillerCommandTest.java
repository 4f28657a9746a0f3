/*
 * Drives the /otherplayer command tree through TestGame.run, checking each reply and its effect on
 * the director, codex, dread, ghost signs and altars. op prefixes bare subcommands and passes
 * slash commands and harness verbs through unchanged. spawns checks an encounter's initial state,
 * that its body is out of sight, and that clear removes it. The last test sends commands from a
 * source with no player and from a player at permission level 1.
 */
package dev.otherplayer.director;

import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.block.HollowAltarBlockEntity;
import dev.otherplayer.client.ClientDread;
import dev.otherplayer.codex.CodexChapter;
import dev.otherplayer.codex.CodexProgress;
import dev.otherplayer.config.KillerConfig;
import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.mind.Visibility;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import java.util.ArrayList;
import java.util.List;
import standin.Console;
import standin.Launcher;

/** Every /otherplayer subcommand as typed at the console by the opped player, with its failures. */
class KillerCommandTest {
    @TempDir Path dir;
    ServerPlayer p;

    @BeforeEach void boot() { TestGame.boot(dir); p = Launcher.player; }
    @AfterEach void stop() { TestGame.stop(); }

    static String op(String... cmds) {
        String[] l = new String[cmds.length];
        // A command that starts with a slash or with tick, frame, esc, key, entities or block is
        // kept as it is. Anything else gets the prefix, so status becomes /otherplayer status.
        for (int i = 0; i < l.length; i++) l[i] = cmds[i].matches("(/|tick|frame|esc|key|entities|block).*") ? cmds[i] : "/otherplayer " + cmds[i];
        return TestGame.run(l);
    }

    static void has(String out, String... parts) { for (String s : parts) assertTrue(out.contains(s), s + " in:\n" + out); }

    static KillerEntity body() { return KillerDirector.get().body(); }

    @Test void joinAndLeaveFakeThePlayer() {
        String n = KillerConfig.name();
        has(op("status"), "online=false", "killer=none");
        // join with no argument starts a ghost session.
        has(op("join", "status"), n + " joined the game", "[tab] + " + n, "Stalker session started (ghost).", "online=true session=GHOST");
        has(op("leave", "status"), n + " left the game", "[tab] - " + n, "Stalker session ended.", "online=false");
        has(op("join ghost"), "(ghost).");
        op("leave");
        // join active starts a session that status reports as ACTIVE.
        has(op("join active", "status"), "Stalker session started (active).", "session=ACTIVE");
    }

    @Test void joinUsesTheConfiguredName() throws Exception {
        // The default boot is stopped so the game can reboot with a config naming the killer. The
        // 22-character name is cut to its first 16 characters, Night_Caller_Who.
        TestGame.stop();
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/otherplayer-common.toml"), "[general]\nname = \"Night_Caller_Who_Waits\"\n");
        TestGame.boot(dir);
        has(op("join", "leave"), "Night_Caller_Who joined the game", "[tab] + Night_Caller_Who (", "[tab] - Night_Caller_Who");
    }

    /** Each encounter lands out of the player's sight, in its own initial state; failures leave no body. */
    void spawns(String type, String state) {
        has(op("spawn " + type, "status"), "Encounter started.", "killer=" + state + "/" + type.toUpperCase());
        // The body must not be visible to the player.
        assertFalse(Visibility.pointVisible(p, body().m_20182_()), type);
        has(op("clear"), "Stalker body removed.");
        assertNull(body());
    }

    @Test void spawnOnTheSurface() {
        // An unknown type fails without starting a session.
        has(op("spawn banana"), "Unknown encounter: banana");
        assertFalse(KillerDirector.get().isOnline());
        // spawn with no type starts an encounter, and a second spawn is refused while that body
        // exists.
        has(op("spawn", "entities 80", "spawn"), "Encounter started.", "otherplayer:killer", "A stalker already exists. Use /otherplayer clear.");
        op("clear");
        spawns("glimpse", "OBSERVING");
        spawns("stalk", "OBSERVING");
        // Client silence stays off until the silence encounter runs.
        assertFalse(ClientDread.silenced());
        spawns("silence", "WATCHING_PLAYER");
        assertTrue(ClientDread.silenced());
        String o = op("spawn cave", "spawn forest", "spawn window");
        // On open ground each of cave, forest and window fails: splitting into four pieces means
        // three occurrences of the message.
        assertEquals(4, o.split("No valid spawn position").length, o);
        assertNull(body());
    }

    @Test void spawnWhereTheWorldAllows() {
        // A closed stone room with one glass block in its wall gives the window encounter a spot.
        op("/fill -3 65 -3 3 69 3 stone hollow", "/setblock 3 67 0 glass");
        spawns("window", "WINDOW_WATCHING");
        // An air pocket from y 40 to 42 gives the cave encounter room underground.
        op("/fill -26 40 -26 26 42 26 air", "/tp @s 0 40 0");
        spawns("cave", "FOLLOWING");
        op("/tp @s 100 65 0");
        // Rows of oak logs every three blocks, from z -38 to 37 between x 60 and 140, form a
        // forest. The player at z 0 stands between the rows at z -2 and 1.
        for (int z = -38; z < 40; z += 3) op("/fill 60 65 " + z + " 140 69 " + z + " oak_log");
        spawns("forest", "HIDING");
    }

    @Test void placeStateAnim() {
        String o = op("state hiding", "anim 4", "place 0 12 dancing");
        // With no body, state and anim each reply No stalker., giving three pieces for two
        // replies, while place with dancing replies Unknown state.
        assertEquals(3, o.split("No stalker\\.").length, o);
        has(o, "Unknown state.");
        assertNull(body());
        // A second place at the same spot is refused. The placed body is HUNTING in a STALK
        // encounter, 12 blocks away.
        has(op("place 0 12 hunting", "place 0 12 hunting", "status"), "Stalker placed.", "already exists or no room", "killer=HUNTING/STALK dist=12");
        has(op("state hiding", "state dancing", "status"), "State set.", "Unknown state.", "killer=HIDING/");
        has(op("anim 4", "entities"), "anim=4 ");
    }

    @Test void intensityForcedAndAuto() {
        KillerDirector.get().file(p).playTicks = 100 * 1200; // grace 10 + one time constant 90
        has(op("intensity 0.8", "status"), "Intensity forced to 0.8", "intensity=0.80");
        // Back on automatic, 100 minutes of play is one time constant past the grace, so 1 -
        // exp(-1) rounds to 0.63.
        has(op("intensity auto", "status"), "Intensity: automatic.", "intensity=0.63");
    }

    @Test void dreadAndScares() {
        // After dread 3 the output holds both the tension and the chase loop and fog near 9. dread
        // 9 is rejected because it is above the argument's maximum of 4.
        has(op("dread 3", "tick 2", "frame", "dread 9"), "start otherplayer:dread.loop_tension", "start otherplayer:dread.loop_chase", "fog terrain near 9.", "Integer must not be more than 4, found 9");
        has(op("scare boo 1"), "Unknown scare type.");
    }

    @Test void ambientPlaysSomething() {
        for (int i = 0; i < 4; i++) { // outdoors, with no wall for a sign: steps from behind, a whisper or a breath
            String out = op("ambient", "tick 60");
            // (?s) lets .* span the many output lines. One of the three sounds must start for
            // players within 60 ticks.
            assertTrue(out.matches("(?s).*start (minecraft:block\\.grass\\.step|otherplayer:killer\\.(whisper|breath)) \\[players].*"), out);
        }
    }

    @Test void ghostSignsNeedAWallAndStopAtTwo() {
        // On open ground there is no wall behind the player.
        has(op("sign"), "No wall found behind you.");
        op("/fill -6 65 -3 6 68 -3 stone");
        for (int i = 1; i <= 2; i++) {
            // A successful sign replies nothing beyond the echoed command.
            assertEquals("> /otherplayer sign", op("sign"));
            BlockPos at = KillerDirector.get().saveData().signs.get(i - 1).pos;
            // Each sign is placed out of the player's sight as an oak wall sign with red text.
            assertFalse(Visibility.pointVisible(p, Vec3.m_82539_(at)));
            has(op("block " + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_()), "oak_wall_sign", "FrontColor:\"RED\"");
        }
        // A third sign is refused with the same reply.
        has(op("sign"), "No wall found behind you.");
    }

    @Test void codexOpensUnlocksAndResets() {
        has(op("codex unlock nope"), "Unknown chapter: nope");
        // Unlocking from the command does not open a screen.
        assertFalse(op("codex unlock camp").contains("[screen]"));
        assertTrue(CodexProgress.has(p, CodexChapter.CAMP));
        String book = "key RIGHT";
        // Two right-arrow presses turn the pages. The unlocked camp chapter shows its title as
        // text, while the locked journals chapter appears only as alt text.
        String o = op("codex open", book, book, "frame", "esc");
        has(o, "[screen] open CodexScreen", "text \"The Camp\"", "alt \"The Journals\"", "? ? ?");
        // codex all unlocks every chapter, so The Truth appears as text. After reset, The Camp is
        // back to alt text and its unlocked bit is clear.
        has(op("codex all", book, book, "frame", "esc"), "text \"The Truth\"");
        has(op("codex reset", book, book, "frame", "esc"), "alt \"The Camp\"");
        assertEquals(CodexProgress.unlocked(p) & CodexChapter.CAMP.bit(), 0);
    }

    @Test void ritualAtTheNearestAltar() {
        // ritual looks for an altar within 10 blocks of the player.
        has(op("ritual"), "No altar within 10 blocks.");
        op("/setblock 2 65 0 otherplayer:hollow_altar");
        HollowAltarBlockEntity a = (HollowAltarBlockEntity) p.m_284548_().m_7702_(new BlockPos(2, 65, 0));
        has(op("ritual fill"), "Altar filled.");
        // fill loads the offerings but starts nothing, so the ritual tick stays negative.
        assertTrue(a.getRitualTick() < 0 && !a.getOffering(0).m_41619_());
        has(op("ritual", "ritual great"), "Ritual started.", "A ritual is already running.");
        // ritual great is refused while a ritual runs, so this altar stays non-greater.
        assertFalse(a.isGreater());
        // From 40 65 0 the new altar two blocks away is the nearest one within 10 blocks, and
        // ritual great starts a greater ritual on it.
        op("/tp @s 40 65 0", "/setblock 42 65 0 otherplayer:hollow_altar");
        has(op("ritual great"), "Ritual started.");
        assertTrue(((HollowAltarBlockEntity) p.m_284548_().m_7702_(new BlockPos(42, 65, 0))).isGreater());
    }

    @Test void needsAnOppedPlayer() {
        var srv = Launcher.server;
        // A source with no entity, at level 4.
        CommandSourceStack console = new CommandSourceStack(null, Vec3.f_82478_, srv.m_129783_(), 4, srv);
        List<String> out = new ArrayList<>();
        Console.capture = out::add;
        for (String c : new String[]{"status", "dread 3", "codex open", "scare flash 1", "ritual"})
            srv.getCommands().performPrefixedCommand(console, "otherplayer " + c);
        // A real player source at level 1 cannot use the command, so the session stays offline and
        // Unknown or incomplete command is replied.
        srv.getCommands().performPrefixedCommand(new CommandSourceStack(p, p.m_20182_(), p.m_284548_(), 1, srv), "otherplayer join");
        assertFalse(KillerDirector.get().isOnline());
        // Each of the five console commands replies with one of the two no-player messages.
        assertEquals(5, out.stream().filter(l -> l.equals("Needs a player.") || l.startsWith("Director not running or no player")).count(), out.toString());
        has(String.join("\n", out), "Unknown or incomplete command");
    }
}
