/*
 * Builds one ForgeConfigSpec in a static initializer with four sections: general, pacing, combat
 * and effects. Each defined value is kept in a public static field for other code to read. Each
 * push is matched by a pop so every section's keys stay inside it, and SPEC is built only after
 * every value is defined. name() returns the configured stalker name in a normalized form.
 */
package dev.otherplayer.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** Server-side settings an admin can tune. */
public final class KillerConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.ConfigValue<String> NAME;
    public static final ForgeConfigSpec.BooleanValue SHOW_NAMETAG;
    public static final ForgeConfigSpec.BooleanValue FAKE_PRESENCE;

    public static final ForgeConfigSpec.DoubleValue GRACE_MINUTES;
    public static final ForgeConfigSpec.DoubleValue MAX_INTENSITY;
    public static final ForgeConfigSpec.DoubleValue INTENSITY_TIME_MINUTES;
    public static final ForgeConfigSpec.DoubleValue FREQUENCY;

    public static final ForgeConfigSpec.BooleanValue ATTACKS_ENABLED;
    public static final ForgeConfigSpec.BooleanValue LETHAL;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_SCALE;
    public static final ForgeConfigSpec.IntValue MAX_HITS_PER_CHASE;
    public static final ForgeConfigSpec.BooleanValue ATTACK_IN_PEACEFUL;

    public static final ForgeConfigSpec.BooleanValue JUMPSCARES;
    public static final ForgeConfigSpec.BooleanValue DYNAMIC_MUSIC;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DIMENSIONS;
    public static final ForgeConfigSpec.BooleanValue DEBUG;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("General").push("general");
        ENABLED = b.comment("Master switch. false = the stalker never appears.")
                .define("enabled", true);
        // The same default string is repeated in name() as the fallback for a blank value, so both
        // must change together.
        NAME = b.comment("In-game name of the stalker (max 16 chars). Looks like a normal player name on purpose.")
                .define("name", "Rowan_Vale17");
        SHOW_NAMETAG = b.comment("Show a player-like name tag above the stalker (hidden through walls when crouching).")
                .define("showNametag", true);
        FAKE_PRESENCE = b.comment("Send fake 'joined/left the game' messages and add the stalker to the TAB list.")
                .define("fakePresence", true);
        // An empty list is accepted; the validator admits only String elements, and the overworld
        // is the default.
        DIMENSIONS = b.comment("Dimensions where the stalker can appear.")
                .defineListAllowEmpty("dimensions", List.of("minecraft:overworld"), o -> o instanceof String);
        DEBUG = b.comment("Log AI state changes.").define("debug", false);
        b.pop();

        b.comment("Pacing").push("pacing");
        GRACE_MINUTES = b.comment("Minutes of play time (per player) before anything happens.")
                .defineInRange("graceMinutes", 10.0, 0, 600);
        // The time constant is limited to 5..1000 minutes with a default of 90; MAX_INTENSITY
        // below is bounded to 0..1 with a default of 0.9.
        INTENSITY_TIME_MINUTES = b.comment("Time constant (minutes) of the intensity curve. Intensity saturates, it never grows forever.")
                .defineInRange("intensityTimeMinutes", 90.0, 5, 1000);
        MAX_INTENSITY = b.comment("Upper bound of the intensity curve (0..1).")
                .defineInRange("maxIntensity", 0.9, 0, 1);
        // Range 0.1 to 10, default 1.
        FREQUENCY = b.comment("Multiplier for how often encounters/sessions happen (1 = default, 2 = twice as often).")
                .defineInRange("frequency", 1.0, 0.1, 10.0);
        b.pop();

        b.comment("Combat").push("combat");
        ATTACKS_ENABLED = b.comment("false = the stalker only watches and chases, never damages.")
                .define("attacksEnabled", true);
        LETHAL = b.comment("false = the stalker never deals the killing blow (leaves you at half a heart).")
                .define("lethal", true);
        DAMAGE_SCALE = b.comment("Multiplier for attack damage.").defineInRange("damageScale", 1.0, 0.0, 10.0);
        MAX_HITS_PER_CHASE = b.comment("After this many hits in one chase the stalker withdraws.")
                .defineInRange("maxHitsPerChase", 3, 1, 20);
        ATTACK_IN_PEACEFUL = b.comment("Allow attacks in Peaceful difficulty.").define("attackInPeaceful", false);
        b.pop();

        b.comment("Client effects (sent by the server per player)").push("effects");
        JUMPSCARES = b.comment("Allow the rare screen jumpscare.").define("jumpscares", true);
        DYNAMIC_MUSIC = b.comment("Allow the dynamic dread audio layers.").define("dynamicMusic", true);
        b.pop();

        // Building here fixes the spec; every value field above is already set, since each was
        // returned by a define call on this same builder.
        SPEC = b.build();
    }

    private KillerConfig() {
    }

    public static String name() {
        // Trims the value, falls back to the default when it is empty, and cuts anything longer
        // than 16 characters to its first 16: "  Ghost  " gives "Ghost", and a 20-character name
        // keeps only its first 16.
        String n = NAME.get().trim();
        return n.isEmpty() ? "Rowan_Vale17" : (n.length() > 16 ? n.substring(0, 16) : n);
    }
}
