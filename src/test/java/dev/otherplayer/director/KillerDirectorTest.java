/*
 * Boots a game whose config sets zero grace and frequency 10, then checks the director as the
 * server ticks. Covered are session timing with tab latency, ambient events from intensity 0.12,
 * the gates an automatic encounter must pass, the encounter pool by intensity and night, the
 * intensity curve and its cap, chase permission and dread levels. The static boot, has, N, AMB and
 * FAST are shared by the other director and config tests.
 */
package dev.otherplayer.director;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import dev.otherplayer.client.ClientDread;
import dev.otherplayer.mind.*;
import dev.otherplayer.mind.KillerBrain.Script;
import java.nio.file.*;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** The director as the server ticks it (graceMinutes 0, frequency 10), and its pacing rules. */
public class KillerDirectorTest {
    @TempDir Path dir;
    ServerPlayer p;
    KillerDirector d;
    /**
     * N is the default fake name. AMB matches output that mentions a killer sound, a step or a
     * door, anywhere across lines.
     */
    static final String N = "Rowan_Vale17", AMB = "(?s).*(killer\\.|\\.step|door).*";
    public static final String FAST = "[pacing]\ngraceMinutes = 0.0\nfrequency = 10.0\n";

    /**
     * The text is written as the common config before booting, so the director reads it at
     * startup.
     */
    public static void boot(Path dir, String toml) throws java.io.IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/otherplayer-common.toml"), toml);
        TestGame.boot(dir);
    }
    @BeforeEach void boot() throws Exception { boot(dir, FAST); p = Launcher.player; d = KillerDirector.get(); }
    @AfterEach void stop() { TestGame.stop(); }
    static void has(String o, String... w) { for (String x : w) assertTrue(o.contains(x), x + " in\n" + o); }
    long now() { return p.m_9236_().m_46467_(); }

    @Test void sessionComesAndGoesWithTabLatency() {
        // At frequency 10 a session joins within 4800 ticks. The loop then waits up to 25 more
        // minutes for it to end.
        String o = run("tick 4800");
        has(o, N + " joined the game", "[tab] + " + N);
        for (int i = 0; i < 25 && !o.contains("left the game"); i++) o = run("tick 1200");
        has(o, N + " left the game", "[tab] - " + N);
        // latency 600 ticks after a join, then every 30 to 60 s
        run("/otherplayer leave", "/otherplayer join ghost"); // the director may have begun another
        // The first latency update comes 600 ticks after the join: none by tick 590, one by 620.
        // The next comes 600 to 1200 ticks later: none by 1190, one by 1890.
        assertFalse(run("tick 590").contains("[tab] ~"));
        has(run("tick 30"), "[tab] ~ " + N);
        assertFalse(run("tick 570").contains("[tab] ~"));
        has(run("tick 700"), "[tab] ~ " + N);
    }

    @Test void ambientEventsOnThePlayersClockFromIntensity012() {
        run("/time set 18000", "/otherplayer join ghost");
        d.file(p).playTicks = 0; // six minutes: intensity under 0.12
        String o = run("tick 4800");
        assertFalse(o.matches(AMB), o);
        d.file(p).playTicks = 24000; // 20 min: intensity 0.2
        o = run("/time set 18000", "tick 4800"); // night again: no daytime skips
        // An ambient event may place a ghost sign instead, which prints no sound, so a new sign
        // also counts.
        assertTrue(o.matches(AMB) || !d.saveData().signs.isEmpty(), o);
        run("/setblock 3 65 0 minecraft:oak_door");
        // A door three blocks away does not get a door event; one six blocks away is opened.
        assertFalse(AmbientEvents.doorEvent(p.m_284548_(), p));
        run("/setblock 3 65 0 minecraft:air", "/setblock 6 65 0 minecraft:oak_door");
        assertTrue(AmbientEvents.doorEvent(p.m_284548_(), p));
        has(run("block 6 65 0"), "open=true");
    }

    @Test void encountersStartByThemselvesPastTheGates() {
        run("/time set 18000", "/otherplayer intensity 0.5", "/otherplayer join active");
        // At health 7 a full minute of ticks passes with no encounter.
        p.m_21153_(7f);
        run("tick 1200");
        assertEquals(0, d.file(p).encounters);
        p.m_21153_(20f);
        // Three zombies three blocks away also hold encounters back at full health.
        for (int i = 3; i < 6; i++) run("/summon minecraft:zombie 3 65 " + i);
        run("tick 1200");
        assertEquals(0, d.file(p).encounters);
        run("/kill @e[type=minecraft:zombie]", "tick 40");
        p.m_21153_(20f);
        // Once the zombies are gone and health is full, a body must appear within 1200 ticks,
        // checked every 20.
        for (int i = 0; i < 60 && d.body() == null; i++) run("tick 20");
        has(run("/otherplayer status"), "encounters=1");
        assertFalse(Visibility.pointVisible(p, d.body().m_20182_()));
        assertTrue(d.file(p).nextEncounterAt > now());
        run("/otherplayer clear");
        // A start with a given type succeeds right after clear, even though nextEncounterAt lies
        // ahead, and it turns on client silence.
        assertTrue(d.startEncounter(p, Encounter.SILENCE, false));
        assertTrue(ClientDread.silenced());
    }

    Set<Script> draw(int n) {
        Set<Script> s = EnumSet.noneOf(Script.class);
        // Each draw starts an encounter of no fixed type and records its script if it starts. The
        // body is then removed so the next draw can begin.
        for (int i = 0; i < n; i++) { if (d.startEncounter(p, null, false)) s.add(d.body().brain.script); d.debugRemoveBody(); }
        return s;
    }

    @Test void poolFollowsIntensityAndDayTime() {
        run("/otherplayer intensity 0.1");
        // At 0.1 only GLIMPSE and FOREST may be drawn.
        assertTrue(Set.of(Script.GLIMPSE, Script.FOREST).containsAll(draw(15)));
        run("/otherplayer intensity 0.9");
        assertFalse(draw(40).contains(Script.SILENCE)); // darkness only
        run("/time set 18000");
        assertTrue(draw(60).contains(Script.SILENCE)); // about one draw in five
    }

    @Test void intensityCurveAndCap() {
        var f = d.file(p);
        f.playTicks = 90 * 1200; // one time constant
        assertEquals(1 - Math.exp(-1), d.intensity(p), 1e-3);
        f.encounters = 4;
        // Four encounters add 0.06, which is 0.015 each.
        assertEquals(1 - Math.exp(-1) + 0.06, d.intensity(p), 1e-3);
        f.encounters = 40; // bonus tops out at 0.15
        f.playTicks = 10_000_000;
        // A curve of almost 1 plus the 0.15 bonus is cut to the 0.9 cap.
        assertEquals(0.9, d.intensity(p), 1e-9);
        d.setForcedIntensity(0.05);
        // A forced value is returned unchanged, even far below the curve.
        assertEquals(0.05, d.intensity(p));
    }

    @Test void chaseAllowanceAndCooldown() {
        var f = d.file(p);
        d.setForcedIntensity(0.2);
        f.chaseWindowEnd = now() - 100000;
        assertFalse(d.chaseAllowed(p)); // early play only watches
        d.setForcedIntensity(0.5); // cooldown 11 min
        f.chaseWindowEnd = now() - 13100;
        // Eleven minutes is 13200 ticks. A window that ended 13100 ticks ago is still cooling
        // down; one that ended 13300 ticks ago is not.
        assertFalse(d.chaseAllowed(p));
        f.chaseWindowEnd = now() - 13300;
        assertTrue(d.chaseAllowed(p));
        KillerDirector.noteChaseStarted(p);
        // A second start inside the open window is not counted again. The window runs 4800 ticks,
        // four minutes, from the first start.
        KillerDirector.noteChaseStarted(p);
        assertEquals(1, f.chases);
        assertEquals(now() + 4800, f.chaseWindowEnd);
        p.m_21153_(4f);
        assertTrue(d.chaseAllowed(p)); // inside the window even at low health
        f.chaseWindowEnd = now() - 13300;
        // Once the window is 13300 ticks past, health 4 denies the chase.
        assertFalse(d.chaseAllowed(p));
    }

    @Test void dreadEverySecondFromStateDistanceAndHits() {
        run("/otherplayer place 10 0 hunting", "tick 20");
        // A hunting body 10 blocks away gives level 3, and one hit raises it to 4.
        assertEquals(3, ClientDread.level());
        KillerDirector.noteHit(p);
        assertEquals(4, ClientDread.level());
        run("/otherplayer clear", "tick 20");
        assertEquals(0, ClientDread.level());
        // An observing body 30 blocks away gives level 1.
        run("/otherplayer place 30 0 observing", "tick 20");
        assertEquals(1, ClientDread.level());
        run("relog", "tick 20"); // logout forgot the record: the level is sent again at once
        assertEquals(1, ClientDread.level());
        run("/otherplayer intensity 0.6");
        p = Launcher.player;
        // At intensity 0.6, thirty hits set the jumpscare time to now. The hit count of 31
        // includes the hit from earlier in this test.
        for (int i = 0; i < 30; i++) KillerDirector.noteHit(p);
        assertEquals(now(), d.file(p).lastJumpscareAt);
        assertEquals(31, d.file(p).hits);
    }
}
