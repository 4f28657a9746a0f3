/*
 * Detects when a player is in or next to a structure tagged as haunted, unlocks the places chapter
 * and grants a found_ award for each listed structure kind present. inside samples the player's
 * position plus four points five blocks away, and tick reuses the same five offsets for the
 * per-kind award checks. In structures tagged for candle haunting, each call also has a 45% chance
 * of lighting one unlit, dry plain candle within range that the player cannot see.
 */
package dev.otherplayer.director;

import dev.otherplayer.codex.CodexChapter;
import dev.otherplayer.codex.CodexProgress;
import dev.otherplayer.mind.Visibility;
import dev.otherplayer.ritual.Awards;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;

/** Haunted structures: walking into one unlocks the places chapter, grants
 *  an award for each kind of structure found there, and in candle-haunt
 *  structures may light an unlit candle out of the player's sight. */
public final class HauntedPlaces {

    public static final TagKey<Structure> HAUNTED =
            TagKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    new net.minecraft.resources.ResourceLocation("otherplayer", "haunted"));
    public static final TagKey<Structure> CANDLES =
            TagKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    new net.minecraft.resources.ResourceLocation("otherplayer", "candle_haunt"));

    private HauntedPlaces() {}

    /** Checks the position and four points five blocks away from it, so
     *  standing in a doorway still counts as being inside. */
    public static boolean inside(ServerLevel level, BlockPos pos, TagKey<Structure> tag) {
        var sm = level.structureManager();
        // The offsets cover the position itself and points five blocks east, west, south and
        // north, all at the same height.
        for (int[] d : new int[][] {{0, 0}, {5, 0}, {-5, 0}, {0, 5}, {0, -5}})
            if (sm.getStructureWithPieceAt(pos.offset(d[0], 0, d[1]), tag).isValid()) return true;
        return false;
    }

    public static void tick(ServerPlayer player) {
        if (player.isSpectator() || !player.isAlive()) return;
        ServerLevel level = player.serverLevel();
        // Everything below, including awards and candles, requires the player to be inside a
        // haunted structure by this check.
        if (!inside(level, player.blockPosition(), HAUNTED)) return;

        CodexProgress.unlock(player, CodexChapter.PLACES);
        var reg = level.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
        // Each kind is checked on its own, so several awards can be granted on one call when
        // structures overlap.
        for (String kind : new String[] {"camp", "shrine", "cabin", "mine", "cemetery"}) {
            Structure s = reg.get(new net.minecraft.resources.ResourceLocation("otherplayer", kind));
            // A kind that is not registered is skipped instead of failing.
            if (s == null) continue;
            var sm = level.structureManager();
            for (int[] d : new int[][] {{0, 0}, {5, 0}, {-5, 0}, {0, 5}, {0, -5}})
                if (sm.getStructureAt(player.blockPosition().offset(d[0], 0, d[1]), s).isValid()) {
                    Awards.grant(player, "found_" + kind);
                    // Stops after the first matching offset, so each kind is granted at most once
                    // per call.
                    break;
                }
        }

        // Returns when the random float is above 0.45, so the search runs on about 45% of calls
        // inside candle-haunt structures.
        if (!inside(level, player.blockPosition(), CANDLES) || level.getRandom().nextFloat() > 0.45f) return;
        // light one of the structure's candles, once you aren't looking at it
        BlockPos c = player.blockPosition();
        // Scans a box of 21 by 11 by 21 blocks around the player, which is 4851 positions, and
        // lights the first candle that passes every check.
        for (BlockPos pos : BlockPos.betweenClosed(c.offset(-10, -5, -10), c.offset(10, 5, 10))) {
            BlockState st = level.getBlockState(pos);
            // Only the plain candle block qualifies; lit or waterlogged candles are passed over.
            if (!st.is(Blocks.CANDLE) || st.getValue(CandleBlock.LIT) || st.getValue(CandleBlock.WATERLOGGED)) continue;
            // The candle itself must sit on a piece of a candle-haunt structure, not just near the
            // player.
            if (!level.structureManager().getStructureWithPieceAt(pos, CANDLES).isValid()) continue;
            if (Visibility.pointVisible(player, Vec3.atBottomCenterOf(pos))) continue;
            level.setBlock(pos, st.setValue(CandleBlock.LIT, true), Block.UPDATE_ALL_IMMEDIATE);
            level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 0.35f, 0.5f);
            // Lights at most one candle per call.
            return;
        }
    }
}
