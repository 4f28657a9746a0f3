package dev.otherplayer.mind;

import dev.otherplayer.entity.KillerEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Finds a reachable standing spot near a point that is out of sight
 * of the watcher.
 */
public final class CoverFinder {

    private CoverFinder() {}

    /**
     * @param killer  the killer (used for path validation)
     * @param watcherEye the watcher's eye position
     * @param around  the point to find cover near
     * @param radius  search radius
     * @param minWatcherDist the spot must be at least this far from
     *                       the watcher
     * @param closerThan optional: the spot must be closer to the
     *                   watcher than this; pass &lt;= 0 to disable
     */
    @Nullable
    public static BlockPos find(KillerEntity killer, Vec3 watcherEye, Vec3 around,
                                 double radius, double minWatcherDist, double closerThan) {
        Level level = killer.m_9236_();
        RandomSource rnd = killer.m_217043_();

        // Keeping the two best scores means an unreachable best spot does not fail the search,
        // while paths are still computed for at most two spots.
        BlockPos best = null;
        double bestScore = -1e9;
        BlockPos secondBest = null;
        double secondBestScore = -1e9;
        for (int attempt = 0; attempt < 30; attempt++) {
            double ang = rnd.m_188500_() * Math.PI * 2.0;
            // Samples lie 2 to radius blocks out, spread evenly by distance, so the area near the
            // centre is sampled more densely.
            double dist = 2.0 + rnd.m_188500_() * (radius - 2.0);
            int x = (int) Math.floor(around.f_82479_ + Math.cos(ang) * dist);
            int z = (int) Math.floor(around.f_82481_ + Math.sin(ang) * dist);
            // The column is searched around the height of around, not the killer's height.
            BlockPos stand = standable(level, x, (int) Math.floor(around.f_82480_), z);
            if (stand == null) continue;

            Vec3 feet = Vec3.m_82539_(stand);
            double dWatcher = feet.m_82554_(watcherEye);
            // Spots too close to the watcher are dropped before the line-of-sight checks are run.
            if (dWatcher < minWatcherDist) continue;
            if (closerThan > 0 && dWatcher > closerThan) continue;

            // The body must be hidden: check the head and the belly,
            // not a single point.
            if (Visibility.clearLine(level, watcherEye, feet.m_82520_(0.0, 1.3, 0.0))) continue;
            if (Visibility.clearLine(level, watcherEye, feet.m_82520_(0.0, 0.6, 0.0))) continue;

            // Closer to me is better; closer to watcher (when asked)
            // even better.
            double dSelf = feet.m_82554_(killer.m_20182_());
            // Spot 5 blocks from the killer, killer 20 from the watcher, spot 12 from the watcher:
            // -5 + (20 - 12) * 1.5 = 7.
            double score = -dSelf;
            if (closerThan > 0) {
                double dKillerToWatcher = killer.m_20182_().m_82554_(watcherEye);
                score += (dKillerToWatcher - dWatcher) * 1.5;
            }
            // Strict comparison: on a tie the earlier sample keeps its place.
            if (score > bestScore) {
                secondBest = best;
                secondBestScore = bestScore;
                best = stand;
                bestScore = score;
            } else if (score > secondBestScore) {
                secondBest = stand;
                secondBestScore = score;
            }
        }
        if (best != null && reachable(killer, best)) return best;
        // The best point was not reachable: fall back to the second best.
        if (secondBest != null && reachable(killer, secondBest)) return secondBest;
        return null;
    }

    private static boolean reachable(KillerEntity killer, BlockPos pos) {
        // A null path counts as unreachable.
        Path path = killer.m_21573_().m_7864_(pos, 1);
        return path != null && path.m_77403_();
    }

    /**
     * Highest standable feet position in the column, scanning from
     * {@code startY + 3} down to {@code startY - 5}. Returns
     * {@code null} if there is none or the column is not loaded.
     */
    @Nullable
    public static BlockPos standable(Level level, int x, int startY, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Scans top down, so the highest standable spot wins.
        for (int dy = 3; dy >= -5; dy--) {
            int y = startY + dy;
            p.m_122178_(x, y, z);
            // The scan stops at the first unloaded position instead of skipping past it.
            if (!level.m_46749_(p)) return null;
            BlockState below = level.m_8055_(p.m_7495_());
            // Support is tested on the block under p, clearance on p and the block above it.
            boolean solid = !below.m_60812_(level, p.m_7495_()).m_83281_() && below.m_60819_().m_76178_();
            boolean air = level.m_8055_(p).m_60812_(level, p).m_83281_()
                    && level.m_8055_(p.m_7494_()).m_60812_(level, p.m_7494_()).m_83281_()
                    && level.m_6425_(p).m_76178_();
            if (solid && air) return p.m_7949_();
        }
        return null;
    }
}
