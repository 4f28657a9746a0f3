/*
 * Picks a spawn spot for each encounter type around a target player. It samples random points on a
 * ring around the player and keeps the first one, or for GLIMPSE the best-scoring one, that passes
 * the terrain checks and that no non-spectator player can see. find dispatches on the encounter,
 * and each per-type method first checks whether the target is underground or indoors. Each then
 * draws candidates from surfaceAt or ringStandable and filters them through hiddenFromAll. All
 * randomness comes from the level's RandomSource, so repeated calls can give different answers.
 */
package dev.otherplayer.director;

import dev.otherplayer.mind.CoverFinder;
import dev.otherplayer.mind.Env;
import dev.otherplayer.mind.Visibility;
import dev.otherplayer.mind.WindowFinder;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Finds a valid spawn for an Encounter EXCLUSION-FIRST: every candidate is tested against
 * every player's line of sight, and a spawn that any non-spectator player can see is rejected.
 */
public final class SpawnFinder {
    private SpawnFinder() {}

    /** Where to put the killer and, optionally, which block they should hide behind. */
    public record Plan(BlockPos pos, @Nullable BlockPos cover) {}

    /** Returns null if no valid, unwitnessed spot exists for this encounter right now. */
    @Nullable
    public static Plan find(Encounter type, ServerLevel level, ServerPlayer target) {
        RandomSource r = level.m_213780_();
        return switch (type) {
            case GLIMPSE -> glimpse(level, target, r);
            case FOREST -> forest(level, target, r);
            case WINDOW -> window(level, target, r);
            case CAVE -> cave(level, target, r);
            case SILENCE -> silence(level, target, r);
            case STALK -> stalk(level, target, r);
            // SUMMON never gets a spawn here, so feasible never lists it.
            case SUMMON -> null;
        };
    }

    // --- GLIMPSE: the highest unwitnessed surface spot at long range -----------------------

    @Nullable
    private static Plan glimpse(ServerLevel level, ServerPlayer target, RandomSource r) {
        if (Env.deepUnderground(level, target.m_20183_())) return null;
        BlockPos best = null;
        // Starts far below any real score so the first hidden candidate always becomes the best.
        double bestScore = -1e9;
        for (int i = 0; i < 40; i++) {
            BlockPos p = surfaceAt(level, target, r, 42, 62);
            if (p == null) continue;
            if (!hiddenFromAll(level, p)) continue;
            // Score is the spot's height above the target plus up to 3 of random jitter, which
            // favours high ground; a spot 10 blocks above with jitter 1.5 scores 11.5.
            double score = p.m_123342_() - target.m_20186_() + (r.m_188500_() * 3);
            if (score > bestScore) {
                bestScore = score;
                best = p;
            }
        }
        // A spot 8 blocks below the target with jitter 1 scores -7 and is refused. Glimpses from
        // well under the player's level are dropped even if hidden.
        if (best == null || bestScore <= -6) return null;
        return new Plan(best, null);
    }

    // --- FOREST: near an existing tree, out of every gaze ---------------------------------

    @Nullable
    private static Plan forest(ServerLevel level, ServerPlayer target, RandomSource r) {
        if (Env.deepUnderground(level, target.m_20183_())) return null;
        for (int i = 0; i < 50; i++) {
            BlockPos p = surfaceAt(level, target, r, 20, 40);
            if (p == null || !hiddenFromAll(level, p)) continue;
            // Needs at least 3 logs in the 7x7 box reaching 5 blocks above the spot; the spot
            // itself doubles as cover.
            if (countLogs(level, p) >= 3) return new Plan(p, p); // cover = own position (under canopy)
        }
        return null;
    }

    // --- WINDOW: player indoors near a window; spot outside at mid range ---------------------

    @Nullable
    private static Plan window(ServerLevel level, ServerPlayer target, RandomSource r) {
        if (!Env.insideBuilding(level, target.m_20183_())) return null;
        // A nearby window is only a precondition; the spawn is drawn from a 24–40 ring and is not
        // aimed at that window.
        if (WindowFinder.find(level, target.m_20183_(), 14, 3).isEmpty()) return null;
        for (int i = 0; i < 40; i++) {
            BlockPos p = surfaceAt(level, target, r, 24, 40);
            if (p == null || !hiddenFromAll(level, p)) continue;
            return new Plan(p, null);
        }
        return null;
    }

    // --- CAVE: dark pocket a few blocks away within earshot (underground only) --------------

    @Nullable
    private static Plan cave(ServerLevel level, ServerPlayer target, RandomSource r) {
        if (!Env.deepUnderground(level, target.m_20183_())) return null;
        for (int i = 0; i < 60; i++) {
            // Distance runs from 14 up to 26 blocks.
            double ang = r.m_188500_() * Math.PI * 2, d = 14 + r.m_188500_() * 12;
            int x = (int) Math.floor(target.m_20185_() + Math.cos(ang) * d);
            int z = (int) Math.floor(target.m_20189_() + Math.sin(ang) * d);
            // Starting from the target's own block height keeps the pocket roughly level with the
            // player; the next line drops anything more than 6 blocks up or down.
            BlockPos p = CoverFinder.standable(level, x, target.m_146904_(), z);
            if (p == null || Math.abs(p.m_123342_() - target.m_20186_()) > 6) continue;
            if (level.m_46803_(p) > 7) continue; // genuinely dark
            if (!hiddenFromAll(level, p)) continue;
            return new Plan(p, null);
        }
        return null;
    }

    // --- SILENCE: close by, unwitnessed, with cover -----------------------------------------

    @Nullable
    private static Plan silence(ServerLevel level, ServerPlayer target, RandomSource r) {
        for (int i = 0; i < 50; i++) {
            // Checked on every attempt. Underground it samples at the player's height within
            // 12–22, otherwise it samples the surface within 14–24.
            BlockPos p = Env.deepUnderground(level, target.m_20183_())
                    ? ringStandable(level, target, r, 12, 22)
                    : surfaceAt(level, target, r, 14, 24);
            if (p == null || !hiddenFromAll(level, p)) continue;
            return new Plan(p, p);
        }
        return null;
    }

    // --- STALK: far out on the surface, unwitnessed -----------------------------------------

    @Nullable
    private static Plan stalk(ServerLevel level, ServerPlayer target, RandomSource r) {
        if (Env.deepUnderground(level, target.m_20183_())) return null;
        for (int i = 0; i < 50; i++) {
            BlockPos p = surfaceAt(level, target, r, 44, 60);
            if (p == null || !hiddenFromAll(level, p)) continue;
            return new Plan(p, null);
        }
        return null;
    }

    // --- Shared ---------------------------------------------------------------------------------

    private static boolean hiddenFromAll(ServerLevel level, BlockPos p) {
        Vec3 feet = Vec3.m_82539_(p);
        // Spectators are skipped, and a single player who can see the spot is enough to reject it.
        for (ServerPlayer other : level.m_6907_()) {
            if (other.m_5833_()) continue;
            if (Visibility.pointVisible(other, feet)) return false;
        }
        return true;
    }

    @Nullable
    private static BlockPos surfaceAt(ServerLevel level, ServerPlayer target, RandomSource r,
                                      double minR, double maxR) {
        // Angle is uniform over the full circle and distance uniform between the bounds; with 42
        // and 62 and a draw of 0.5 the point lands 52 blocks out.
        double ang = r.m_188500_() * Math.PI * 2, d = minR + r.m_188500_() * (maxR - minR);
        int x = (int) Math.floor(target.m_20185_() + Math.cos(ang) * d);
        int z = (int) Math.floor(target.m_20189_() + Math.sin(ang) * d);
        // The shift gives chunk coordinates and floors negatives, so x = -17 maps to chunk -2.
        if (!level.m_7232_(x >> 4, z >> 4)) return null;              // never force-load
        if (!level.m_6857_().m_156093_(x, z)) return null;            // inside the world border
        // Ignoring leaves puts the start height below tree canopies, which lets FOREST find spots
        // among trunks.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos p = CoverFinder.standable(level, x, y, z);
        if (p == null) return null;
        if (!level.m_6425_(p.m_7495_()).m_76178_()) return null; // not over water/lava
        return p;
    }

    /**
     * Unlike surfaceAt, this skips the world-border and fluid checks. It searches from the
     * target's height rather than the heightmap and keeps results within 6 blocks vertically.
     */
    @Nullable
    private static BlockPos ringStandable(ServerLevel level, ServerPlayer target, RandomSource r,
                                          double minR, double maxR) {
        double ang = r.m_188500_() * Math.PI * 2, d = minR + r.m_188500_() * (maxR - minR);
        int x = (int) Math.floor(target.m_20185_() + Math.cos(ang) * d);
        int z = (int) Math.floor(target.m_20189_() + Math.sin(ang) * d);
        if (!level.m_7232_(x >> 4, z >> 4)) return null;
        BlockPos p = CoverFinder.standable(level, x, target.m_146904_(), z);
        if (p == null || Math.abs(p.m_123342_() - target.m_20186_()) > 6) return null;
        return p;
    }

    private static int countLogs(ServerLevel level, BlockPos p) {
        int logs = 0;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // Scans 7 x 7 columns by 6 layers, 294 blocks from the spot's level upward.
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) for (int dy = 0; dy <= 5; dy++) {
            m.m_122178_(p.m_123341_() + dx, p.m_123342_() + dy, p.m_123343_() + dz);
            if (level.m_8055_(m).m_204336_(BlockTags.f_13106_)) logs++;
        }
        return logs;
    }

    /** The encounters that currently have a valid spawn for this player. */
    public static List<Encounter> feasible(ServerLevel level, ServerPlayer target) {
        List<Encounter> out = new ArrayList<>();
        // Each encounter runs a full find. GLIMPSE always samples all 40 candidates, while the
        // others stop at their first hit, so one call can cost up to 290 samples and their
        // visibility tests.
        for (Encounter e : Encounter.values()) if (find(e, level, target) != null) out.add(e);
        return out;
    }
}
