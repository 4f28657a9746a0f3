package dev.otherplayer.mind;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Environment queries: is a position inside a building, open to the
 * sky or deep underground, and is it night.
 */
public final class Env {

    private Env() {}

    /**
     * True when the position is covered by a thin roof: scanning up
     * from above the head, a run of at most four solid blocks is
     * followed by a spot that is open to the sky.
     */
    public static boolean insideBuilding(Level level, BlockPos pos) {
        // A head open to the sky is never inside.
        if (openSky(level, pos.m_7494_())) return false;
        BlockPos.MutableBlockPos c = new BlockPos.MutableBlockPos(
                pos.m_123341_(), pos.m_123342_() + 2, pos.m_123343_());
        int run = 0;
        // Looks at most 14 blocks up and stays below the world's top.
        int top = Math.min(level.m_151558_() - 1, pos.m_123342_() + 14);
        for (int y = pos.m_123342_() + 2; y <= top; y++) {
            c.m_142448_(y);
            BlockState s = level.m_8055_(c);
            boolean solid = !s.m_60795_() && !s.m_60812_(level, c).m_83281_();
            if (solid) {
                // More than four solid blocks in a row is thick cover, not a roof.
                if (++run > 4) return false;
            } else if (run > 0) {
                // A gap open to the sky right after a short solid run means a thin roof, e.g.
                // three blocks then sky.
                if (openSky(level, c)) return true;
                // A gap that is still covered starts a new run, so stacked floors are each
                // measured on their own.
                run = 0;
            }
        }
        return false;
    }

    /**
     * Test ceiling: when set, {@link #height} scans down from this y
     * for the first solid block instead of using the heightmap.
     */
    public static Integer testCeiling = null;

    /** Surface height for a column, honouring {@link #testCeiling}. */
    public static int height(Level level, Heightmap.Types type, int x, int z) {
        // Returns the y above the first solid block, like the heightmap: solid at 70 gives 71;
        // nothing within 40 gives testCeiling - 40.
        if (testCeiling != null) {
            // The first solid block within 40 below the ceiling.
            BlockPos.MutableBlockPos c = new BlockPos.MutableBlockPos();
            for (int y = testCeiling; y > testCeiling - 40; y--) {
                c.m_122178_(x, y, z);
                BlockState s = level.m_8055_(c);
                if (!s.m_60795_() && !s.m_60812_(level, c).m_83281_()) return y + 1;
            }
            return testCeiling - 40;
        }
        return level.m_6924_(type, x, z);
    }

    /** True when the column over {@code pos} is open to the sky. */
    public static boolean openSky(Level level, BlockPos pos) {
        // Open when the surface height is at or below pos, meaning nothing in the column is at or
        // above it.
        return height(level, Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
    }

    /**
     * True for a covered position more than 8 blocks below the
     * surface that is not inside a building.
     */
    public static boolean deepUnderground(Level level, BlockPos pos) {
        if (openSky(level, pos.m_7494_())) return false;
        // Leaves are left out, so tree canopies add no depth: surface 70 and pos 60 is 10 deep,
        // which counts.
        int surface = height(level, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                pos.m_123341_(), pos.m_123343_());
        return surface - pos.m_123342_() > 8 && !insideBuilding(level, pos);
    }

    /** Night by the game clock, or stormy weather. */
    public static boolean isNight(Level level) {
        // Day-cycle position from 0 to 23999; the night window 12600 to 23400 is inclusive at both
        // ends.
        long t = level.m_46468_() % 24000L;
        return t >= 12600L && t <= 23400L || level.m_46470_();
    }

    /** Light level at the position. */
    public static int light(Level level, BlockPos pos) {
        return level.m_46803_(pos);
    }
}
