/*
 * Registers the operator-only /otherplayer command tree for debugging the stalker, and routes each
 * subcommand to a small static handler. Most handlers look up the shared KillerDirector through
 * KillerDirector.get() and, where needed, the calling ServerPlayer through player(). They bail out
 * through fail() when either is missing, and otherwise delegate to a director, entity-brain,
 * altar, codex or network call. Each handler returns 1 on success, or 0 through fail(), which also
 * sends the message back to the source. Enum-backed arguments are suggested in lowercase and
 * parsed back with toUpperCase(Locale.ROOT), so a suggested word always matches its constant.
 */
package dev.otherplayer.director;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.otherplayer.codex.CodexChapter;
import dev.otherplayer.mind.KillerState;
import dev.otherplayer.network.ModNetwork;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * {@code /otherplayer} — everything you need to spawn, poke and reset the
 * stalker. OP-only.
 */
@Mod.EventBusSubscriber(modid = "otherplayer")
public final class KillerCommand {
    private KillerCommand() {}

    /**
     * Builds the whole tree in one dispatcher registration. The requires check sits on the root
     * literal, so it guards every subcommand below it. Bare "join" behaves like "join ghost"
     * because both pass false.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        CommandDispatcher<CommandSourceStack> d = e.getDispatcher();
        d.register(Commands.m_82127_("otherplayer")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("status").executes(c -> status(c.getSource())))
                .then(Commands.m_82127_("join")
                        .executes(c -> join(c.getSource(), false))
                        .then(Commands.m_82127_("ghost").executes(c -> join(c.getSource(), false)))
                        .then(Commands.m_82127_("active").executes(c -> join(c.getSource(), true))))
                .then(Commands.m_82127_("leave").executes(c -> leave(c.getSource())))
                .then(Commands.m_82127_("spawn")
                        .executes(c -> spawn(c.getSource(), null))
                        .then(Commands.m_82129_("type", StringArgumentType.word())
                                .suggests((c, b) -> {
                                    // Suggests every Encounter in lowercase; spawn() uppercases
                                    // the typed word again, so "ambush" would parse as AMBUSH if
                                    // such a constant existed, while any other word reaches the
                                    // catch in spawn().
                                    for (Encounter en : Encounter.values()) {
                                        b.suggest(en.name().toLowerCase(Locale.ROOT));
                                    }
                                    return b.buildFuture();
                                })
                                .executes(c -> spawn(c.getSource(),
                                        StringArgumentType.getString(c, "type")))))
                .then(Commands.m_82127_("state")
                        .then(Commands.m_82129_("state", StringArgumentType.word())
                                .suggests((c, b) -> {
                                    // Suggests every KillerState in lowercase for forceState();
                                    // place() parses its own state argument the same way but
                                    // offers no suggestions.
                                    for (KillerState s : KillerState.values()) {
                                        b.suggest(s.name().toLowerCase(Locale.ROOT));
                                    }
                                    return b.buildFuture();
                                })
                                .executes(c -> forceState(c.getSource(),
                                        StringArgumentType.getString(c, "state")))))
                .then(Commands.m_82127_("place")
                        .then(Commands.m_82129_("dx", DoubleArgumentType.doubleArg(-80, 80))
                                .then(Commands.m_82129_("dz", DoubleArgumentType.doubleArg(-80, 80))
                                        .then(Commands.m_82129_("state", StringArgumentType.word())
                                                .executes(c -> place(c.getSource(),
                                                        DoubleArgumentType.getDouble(c, "dx"),
                                                        DoubleArgumentType.getDouble(c, "dz"),
                                                        StringArgumentType.getString(c, "state")))))))
                // Altar test helpers — fill the first altar found near the op instantly
                // and/or start the ritual.
                .then(Commands.m_82127_("ritual")
                        .executes(c -> ritual(c.getSource(), true, false))
                        .then(Commands.m_82127_("fill").executes(c -> ritual(c.getSource(), false, false)))
                        .then(Commands.m_82127_("great").executes(c -> ritual(c.getSource(), true, true))))
                .then(Commands.m_82127_("scare")
                        .then(Commands.m_82129_("type", StringArgumentType.word())
                                .then(Commands.m_82129_("param", IntegerArgumentType.integer(0, 2000))
                                        .executes(c -> scare(c.getSource(),
                                                StringArgumentType.getString(c, "type"),
                                                IntegerArgumentType.getInteger(c, "param"))))))
                .then(Commands.m_82127_("dread")
                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 4))
                                .executes(c -> {
                                    // The dread level is sent to the calling player only, so a
                                    // source without a player, such as the console, is rejected
                                    // before anything is sent.
                                    ServerPlayer p = player(c.getSource());
                                    if (p == null) return fail(c.getSource(), "Needs a player.");
                                    ModNetwork.sendDread(p,
                                            IntegerArgumentType.getInteger(c, "level"));
                                    return 1;
                                })))
                .then(Commands.m_82127_("ambient")
                        .executes(c -> {
                            // Both the director and a player must be present before debugAmbient
                            // is called with that player.
                            KillerDirector dir = KillerDirector.get();
                            ServerPlayer pl = player(c.getSource());
                            if (dir == null || pl == null) {
                                return fail(c.getSource(), "Director not running or no player.");
                            }
                            dir.debugAmbient(pl);
                            return 1;
                        }))
                .then(Commands.m_82127_("sign")
                        .executes(c -> {
                            ServerPlayer pl = player(c.getSource());
                            if (pl == null || KillerDirector.get() == null) {
                                return fail(c.getSource(), "Director not running or no player.");
                            }
                            // Placement can fail; try a few times.
                            boolean ok = false;
                            // Tries GhostSigns.spawn up to six times and stops at the first true
                            // result; if all six return false, ok stays false and the failure
                            // message is shown.
                            for (int i = 0; i < 6 && !ok; i++) {
                                ok = GhostSigns.spawn(pl.m_284548_(), pl);
                            }
                            return ok ? 1 : fail(c.getSource(), "No wall found behind you.");
                        }))
                .then(Commands.m_82127_("anim")
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(0, 10))
                                .executes(c -> {
                                    // The id argument is limited to 0..10 by its argument type and
                                    // goes to the brain's debugAnim together with the fixed value
                                    // 400; a missing director and a missing body both end in "No
                                    // stalker."
                                    KillerDirector dir = KillerDirector.get();
                                    dev.otherplayer.entity.KillerEntity k = dir == null ? null : dir.body();
                                    if (k == null) return fail(c.getSource(), "No stalker.");
                                    k.brain.debugAnim(IntegerArgumentType.getInteger(c, "id"), 400);
                                    return 1;
                                })))
                .then(Commands.m_82127_("codex")
                        .then(Commands.m_82127_("open").executes(c -> codex(c.getSource(), "open")))
                        .then(Commands.m_82127_("all").executes(c -> codex(c.getSource(), "all")))
                        .then(Commands.m_82127_("reset").executes(c -> codex(c.getSource(), "reset")))
                        .then(Commands.m_82127_("unlock")
                                .then(Commands.m_82129_("chapter", StringArgumentType.word())
                                        .suggests((c, b) -> {
                                            // Suggests chapter ids (ch.id), not enum names,
                                            // because codex() matches the typed word against ch.id
                                            // with a case-sensitive equals.
                                            for (CodexChapter ch : CodexChapter.values()) b.suggest(ch.id);
                                            return b.buildFuture();
                                        })
                                        .executes(c -> codex(c.getSource(),
                                                StringArgumentType.getString(c, "chapter"))))))
                .then(Commands.m_82127_("clear").executes(c -> clear(c.getSource())))
                .then(Commands.m_82127_("intensity")
                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0, 1))
                                .executes(c -> intensity(c.getSource(),
                                        DoubleArgumentType.getDouble(c, "value"))))
                        .then(Commands.m_82127_("auto")
                                .executes(c -> intensity(c.getSource(), null)))));
    }

    /**
     * "open" only sends the open packet; "all" and "reset" change every chapter through
     * CodexProgress.setAll and then open the codex. Any other word is treated as a chapter id: a
     * match unlocks that chapter and returns 1 without sending the open packet, and no match
     * fails. Because unlock shares this switch, a chapter whose id were open, all or reset would
     * take the keyword branch instead.
     */
    private static int codex(CommandSourceStack s, String what) {
        ServerPlayer p = player(s);
        if (p == null) return fail(s, "Needs a player.");
        switch (what) {
            case "open" -> {}
            case "all" -> dev.otherplayer.codex.CodexProgress.setAll(p, true);
            case "reset" -> dev.otherplayer.codex.CodexProgress.setAll(p, false);
            default -> {
                for (CodexChapter ch : CodexChapter.values()) {
                    if (ch.id.equals(what)) {
                        dev.otherplayer.codex.CodexProgress.unlock(p, ch);
                        return 1;
                    }
                }
                return fail(s, "Unknown chapter: " + what);
            }
        }
        ModNetwork.sendCodexOpen(p);
        return 1;
    }

    /**
     * Sends the director's status text for the calling player back to the source; this is the only
     * feedback here sent with false as the second argument.
     */
    private static int status(CommandSourceStack s) {
        KillerDirector d = KillerDirector.get();
        ServerPlayer p = player(s);
        if (d == null || p == null) return fail(s, "Director not running or no player.");
        s.m_288197_(() -> Component.m_237113_(d.status(p)), false);
        return 1;
    }

    /**
     * Starts a debug session in active or ghost mode and confirms which one was chosen.
     */
    private static int join(CommandSourceStack s, boolean active) {
        KillerDirector d = KillerDirector.get();
        if (d == null) return fail(s, "Director not running.");
        d.debugJoin(active);
        s.m_288197_(() -> Component.m_237113_("Stalker session started ("
                + (active ? "active" : "ghost") + ")."), true);
        return 1;
    }

    private static int leave(CommandSourceStack s) {
        KillerDirector d = KillerDirector.get();
        if (d == null) return fail(s, "Director not running.");
        d.debugLeave();
        s.m_288197_(() -> Component.m_237113_("Stalker session ended."), true);
        return 1;
    }

    /**
     * Refuses while a body already exists, so a stalker is never doubled. A null type leaves
     * forced as null for startEncounter; an unknown name ends at the catch before the director is
     * touched.
     */
    private static int spawn(CommandSourceStack s, String type) {
        KillerDirector d = KillerDirector.get();
        ServerPlayer p = player(s);
        if (d == null || p == null) return fail(s, "Director not running or no player.");
        if (d.body() != null) return fail(s, "A stalker already exists. Use /otherplayer clear.");
        Encounter forced = null;
        if (type != null) {
            try {
                forced = Encounter.valueOf(type.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ex) {
                return fail(s, "Unknown encounter: " + type);
            }
        }
        // Manual spawns place the body out of sight — to put it at a given
        // offset from the player use `place` instead.
        if (!d.isOnline()) d.debugJoin(true);
        boolean ok = d.startEncounter(p, forced, true);
        if (!ok) return fail(s, "No valid spawn position for that encounter here (they are placed out of sight).");
        s.m_288197_(() -> Component.m_237113_("Encounter started."), true);
        return 1;
    }

    /**
     * Needs an existing body, because the state is forced on its brain; an unknown state name is
     * reported and leaves the brain unchanged.
     */
    private static int forceState(CommandSourceStack s, String state) {
        KillerDirector d = KillerDirector.get();
        if (d == null) return fail(s, "Director not running.");
        dev.otherplayer.entity.KillerEntity k = d.body();
        if (k == null) return fail(s, "No stalker.");
        try {
            k.brain.forceState(KillerState.valueOf(state.toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException ex) {
            return fail(s, "Unknown state.");
        }
        s.m_288197_(() -> Component.m_237113_("State set."), true);
        return 1;
    }

    /**
     * The state name is parsed before debugPlace is called, so a bad name fails without placing
     * anything. dx and dz arrive already limited to -80..80 by their argument types.
     */
    private static int place(CommandSourceStack s, double dx, double dz, String state) {
        KillerDirector d = KillerDirector.get();
        ServerPlayer p = player(s);
        if (d == null || p == null) return fail(s, "Director not running or no player.");
        KillerState st;
        try {
            st = KillerState.valueOf(state.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            return fail(s, "Unknown state.");
        }
        if (!d.debugPlace(p, dx, dz, st)) return fail(s, "A stalker already exists or no room.");
        s.m_288197_(() -> Component.m_237113_("Stalker placed."), true);
        return 1;
    }

    /** Uses the first altar found within 10 blocks horizontally and 5 vertically. */
    private static int ritual(CommandSourceStack s, boolean start, boolean great) {
        ServerPlayer p = player(s);
        if (p == null) return fail(s, "Needs a player.");
        net.minecraft.server.level.ServerLevel level = p.m_284548_();
        BlockPos c = p.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(c.m_7918_(-10, -5, -10), c.m_7918_(10, 5, 10))) {
            if (!(level.m_7702_(pos) instanceof dev.otherplayer.block.HollowAltarBlockEntity altar)) {
                continue;
            }
            if (altar.getRitualTick() >= 0) return fail(s, "A ritual is already running.");
            // Filling comes before startRitual, so the ritual starts on an altar that has just
            // been filled; "great" picks both the great fill and the great ritual.
            if (great) altar.fillGreatForTest(); else altar.fillForTest();
            if (start) altar.startRitual(level, p, great);
            s.m_288197_(() -> Component.m_237113_(
                    start ? "Ritual started." : "Altar filled."), true);
            return 1;
        }
        return fail(s, "No altar within 10 blocks.");
    }

    /**
     * The type word is uppercased into ScarePacket.Type, and param arrives limited to 0..2000 by
     * its argument type; the catch turns an unknown type into a failure message.
     */
    private static int scare(CommandSourceStack s, String type, int param) {
        ServerPlayer p = player(s);
        if (p == null) return fail(s, "Needs a player.");
        try {
            ModNetwork.sendScare(p,
                    dev.otherplayer.network.ScarePacket.Type.valueOf(type.toUpperCase(Locale.ROOT)), param);
            return 1;
        } catch (IllegalArgumentException ex) {
            return fail(s, "Unknown scare type.");
        }
    }

    /**
     * Removes only the body; unlike leave, it makes no debugLeave call.
     */
    private static int clear(CommandSourceStack s) {
        KillerDirector d = KillerDirector.get();
        if (d == null) return fail(s, "Director not running.");
        d.debugRemoveBody();
        s.m_288197_(() -> Component.m_237113_("Stalker body removed."), true);
        return 1;
    }

    /**
     * A null value comes from the "auto" branch and is passed on as null, while numeric values are
     * limited to 0..1; for example, "intensity 0.5" reports "Intensity forced to 0.5".
     */
    private static int intensity(CommandSourceStack s, Double v) {
        KillerDirector d = KillerDirector.get();
        if (d == null) return fail(s, "Director not running.");
        d.setForcedIntensity(v);
        s.m_288197_(() -> Component.m_237113_(
                v == null ? "Intensity: automatic." : "Intensity forced to " + v), true);
        return 1;
    }

    /**
     * Returns null when the source's entity is not a ServerPlayer, such as the console or a
     * non-player entity; callers turn that null into a failure.
     */
    private static ServerPlayer player(CommandSourceStack s) {
        return s.m_81373_() instanceof ServerPlayer p ? p : null;
    }

    /**
     * Sends msg back to the source and returns 0, so handlers can report and exit in one return
     * statement.
     */
    private static int fail(CommandSourceStack s, String msg) {
        s.m_81352_(Component.m_237113_(msg));
        return 0;
    }
}
