/*
 * Checks what the client draws once the mod's renderers are registered: the killer model with its
 * gesture pose, the altar's offering and the trophy head, read from the printed text frame. The
 * frame lists the killer, then the trophy, then the altar, so slicing between their indices
 * isolates each one. The gesture tests read part angles before and after ticks, and the last test
 * reads the on item property of the flashlight and radio before and after use.
 */
package dev.otherplayer.client;

import static dev.otherplayer.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.otherplayer.TestGame;
import java.nio.file.Path;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** What ClientSetup registers: the renderers from their layer definitions, the item property. */
class ClientSetupTest {
    @TempDir Path dir;

    @BeforeEach void boot() { TestGame.boot(dir); run("tick 21"); }
    @AfterEach void stop() { TestGame.stop(); }

    @Test void renderersInView() {
        // Trophy on -3 64 3, altar at 3 65 3 with a blood vial offered, killer watching the player
        // and set to gesture 9, then 3 ticks.
        run("/give @s otherplayer:stalker_trophy", "useon -3 64 3 up", "/setblock 3 65 3 otherplayer:hollow_altar", "/give @s otherplayer:blood_vial",
                "useon 3 65 3 up", "/otherplayer place 3 0 watching_player", "/otherplayer anim 9", "tick 3");
        String f = run("frame");
        int k = f.indexOf("entity otherplayer:killer"), a = f.indexOf("block entity otherplayer:hollow_altar"),
                t = f.indexOf("block entity otherplayer:stalker_trophy");
        assertTrue(k >= 0 && t > k && a > t, f);
        String killer = f.substring(k, t), trophy = f.substring(t, a);
        // the synched gesture 9 tips the head back: -0.55 plus a sway, -0.41 on the client twin two gesture ticks in
        assertTrue(killer.contains("killer.png): [light=F00000 colour=1.00,1.00,1.00,1.00] head(-0.41,"), killer);
        assertTrue(killer.contains("right_sleeve(") && killer.contains("jacket("), killer);
        assertTrue(killer.contains("otherplayer:killer_knife x1 third_person_right_hand"), killer);
        assertTrue(killer.contains("eyes(otherplayer:textures/entity/killer_eyes.png)"), killer);
        assertTrue(f.substring(a).contains("otherplayer:blood_vial x1 ground"), f);
        // The trophy draws head and hat but no body.
        assertTrue(trophy.contains("head(") && trophy.contains("hat(") && !trophy.contains("body("), trophy);
    }

    /** The client twin ticks the gesture's timer: the waving arm (left_arm z) rises between frames six ticks apart. */
    @Test void gesturePoseEasesInOverTicks() {
        run("/otherplayer place 3 0 watching_player", "/otherplayer anim 4", "tick 1");
        // Captures the third value of left_arm in the killer's model.
        var arm = java.util.regex.Pattern.compile("killer\\.png.*? left_arm\\([^,]*,[^,]*,([^)]*)\\)");
        var a = arm.matcher(run("frame")); var b = arm.matcher(run("tick 6", "frame"));
        assertTrue(a.find() && b.find());
        // Six ticks later that value must have dropped by more than 0.3.
        assertTrue(Double.parseDouble(b.group(1)) < Double.parseDouble(a.group(1)) - 0.3, a.group() + "\n" + b.group());
    }

    /** The pants follow a swaying leg; the lunge's arm eases back from the strike's pitch and yaw. */
    @Test void overlaysAndLungeRecoveryFollowThePose() {
        String f = run("/otherplayer place 3 0 watching_player", "/otherplayer anim 7", "tick 4", "frame");
        // Captures the third value of right_leg and right_pants; equal values mean the overlay
        // follows the leg, and a value not starting 0.00 means the leg has moved.
        var z = java.util.regex.Pattern.compile("killer\\.png.*? right_leg\\([^,]*,[^,]*,([^)]*)\\).*? right_pants\\([^,]*,[^,]*,([^)]*)\\)").matcher(f);
        assertTrue(z.find() && z.group(1).equals(z.group(2)) && !z.group(1).startsWith("0.00"), f);
        var k = dev.otherplayer.director.KillerDirector.get().body();
        // Set on the server body; one tick later the client draws right_arm with a first value of
        // -1.xx and a second of 0.8x to 0.9x.
        k.setAttackVariant(1);
        k.setAttackPhase(3);
        f = run("tick", "frame");
        assertTrue(f.matches("(?s).*killer\\.png.*? right_arm\\(-1\\.\\d\\d,0\\.[89]\\d,.*"), f);
    }

    @Test void onPropertyOfFlashlightAndRadio() {
        String o = run("/give @s otherplayer:flashlight", "/give @s otherplayer:old_radio", "inv");
        // %1$s reuses the one argument, so both items must show the same on value: 0.0 before use,
        // 1.0 after each is used once.
        String on = "(?s).*0: 1 x otherplayer:flashlight [^\n]*on=%s.*1: 1 x otherplayer:old_radio [^\n]*on=%1$s.*";
        assertTrue(o.matches(String.format(on, "0.0")), o);
        o = run("use", "select 1", "use", "inv");
        assertTrue(o.matches(String.format(on, "1.0")), o);
    }
}
