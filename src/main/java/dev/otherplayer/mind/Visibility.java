package dev.otherplayer.mind;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Line of sight through the actual voxel grid. Glass is transparent; leaves and opaque
 * cubes block the eye; a wall is a wall.
 */
public final class Visibility {
    /**
     * About a 56-degree half-angle.
     */
    public static final double FOV_COS = 0.56;

    private Visibility() {}

    /** Does this block stop the eye? */
    public static boolean blocksSight(Level level, BlockPos pos, BlockState state) {
        if (state.isAir()) return false;
        // Leaves block regardless of whether they render as a solid cube.
        if (state.is(BlockTags.LEAVES)) return true;             // dense foliage blocks the eye
        if (state.isSolidRender(level, pos)) return true;        // an opaque cube
        // thin tagged blocks only block when they have a collision shape
        return (state.is(BlockTags.FENCES) || state.is(BlockTags.WALLS))
                && !state.getCollisionShape(level, pos).isEmpty();
    }

    /** March a ray through the voxels. 0.4 steps — coarse enough to be cheap, fine enough not to poke through a one-block sill. */
    public static boolean clearLine(Level level, Vec3 from, Vec3 to) {
        Vec3 d = to.subtract(from);
        double len = d.length();
        // Points within 0.6 blocks of each other are always in sight of each other.
        if (len < 0.6) return true;
        // For example, a 10-block ray takes 25 samples of 0.4.
        int steps = (int) Math.ceil(len / 0.4);
        double sx = d.x / steps, sy = d.y / steps, sz = d.z / steps;
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        // MIN_VALUE guarantees the first sample never matches a previous block.
        int lx = Integer.MIN_VALUE, ly = 0, lz = 0;
        // Both endpoints are skipped, so the block holding either eye or target never blocks.
        for (int i = 1; i < steps; i++) {
            int bx = (int) Math.floor(from.x + sx * i);
            int by = (int) Math.floor(from.y + sy * i);
            int bz = (int) Math.floor(from.z + sz * i);
            // Consecutive samples inside the same block are tested once.
            if (bx == lx && by == ly && bz == lz) continue;
            lx = bx; ly = by; lz = bz;
            mp.set(bx, by, bz);
            if (!level.hasChunkAt(mp)) return false;             // unloaded chunks don't see you
            BlockState state = level.getBlockState(mp);
            if (blocksSight(level, mp, state)) return false;
        }
        return true;
    }

    public record Sight(float visibility, double dot, double dist) {
        public static final Sight NONE = new Sight(0, -1, 0);

        /**
         * Can the player see the shape at all. The best clear sample counts, so a body
         * half behind a wall is still seen.
         */
        public boolean visible() { return visibility >= 0.2f; }

        /**
         * Is the player looking AT her — near-centered in their view — as opposed to her
         * being somewhere at the edge of it. The required alignment tightens with distance.
         */
        public boolean centered() {
            // For example, at 30 blocks the player must look within about 18 degrees (0.95) of her
            // to count as centered.
            double need = dist > 40 ? 0.975 : dist > 20 ? 0.95 : dist > 8 ? 0.91 : 0.85;
            return visible() && dot >= need;
        }
    }

    /**
     * How well the player sees her. Samples her eyes, middle and feet; visibility is the
     * best distance and light factor among samples inside the view cone with a clear line.
     * If every sample is blocked, visibility is 0; if none is in the cone, the closest
     * dot is still kept.
     */
    public static Sight sight(Player player, LivingEntity entity) {
        Level level = player.level();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1f);
        Vec3[] points = {
                entity.getEyePosition(),
                entity.position().add(0, entity.getBbHeight() * 0.5, 0),
                entity.position().add(0, 0.25, 0),
        };
        float bestVis = 0;
        double bestDot = -1;
        // Defaults to the distance to her feet, so a Sight with no clear sample still has a
        // distance for centered().
        double bestDist = eye.distanceTo(entity.position());
        for (Vec3 pt : points) {
            Vec3 toDir = pt.subtract(eye);
            double dist = toDir.length();
            // Within 0.5 blocks of any sample she counts as fully seen and centered, whatever the
            // walls.
            if (dist < 0.5) return new Sight(1, 1, dist);    // right on top of her
            double dot = look.dot(toDir) / dist;
            // Samples outside the cone only raise bestDot. Samples inside the cone that are
            // blocked leave it unchanged.
            if (dot < FOV_COS) {                             // outside the view cone
                bestDot = Math.max(bestDot, dot);
                continue;
            }
            if (clearLine(level, eye, pt)) {
                // Light is read at her block, not at the sample point.
                float vis = distanceFactor(dist) * lightFactor(level, entity.blockPosition(), dist);
                if (vis > bestVis) { bestVis = vis; bestDot = dot; bestDist = dist; }
            }
        }
        // nothing seen: bestDot carries only the samples outside the cone
        if (bestVis <= 0) return new Sight(0, bestDot, bestDist);
        return new Sight(bestVis, bestDot, bestDist);
    }

    /**
     * Can the player see this point. Samples three heights above it, each gated by
     * the player's view cone, distance falloff and light.
     */
    public static boolean pointVisible(Player player, Vec3 footPos) {
        Level level = player.level();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1f);
        // Light is taken once, at the block containing footPos, for all three heights.
        BlockPos surface = BlockPos.containing(footPos);
        for (double h : new double[]{1.6, 0.9, 0.2}) {
            Vec3 pt = footPos.add(0, h, 0);
            Vec3 toDir = pt.subtract(eye);
            double dist = toDir.length();
            if (dist < 0.5) return true;
            // The threshold is 0.48, a wider cone than sight() uses.
            if (look.dot(toDir) / dist < FOV_COS - 0.08) continue;     // a slightly wider cone — peripheral vision
            float vis = distanceFactor(dist) * lightFactor(level, surface, dist);
            // Skips the ray march when distance or darkness already hides the point, for example
            // beyond 130 blocks.
            if (vis <= 0) continue;
            if (clearLine(level, eye, pt)) return true;
        }
        return false;
    }

    private static float distanceFactor(double dist) {
        if (dist <= 64) return 1f;
        if (dist >= 130) return 0f;
        // Linear fade: at 97 blocks the factor is 0.5.
        return (float) (1 - (dist - 64) / 66);
    }

    /** Test overrides for {@link #lightFactor}; null in production. */
    public static Integer testLight = null;

    private static float lightFactor(Level level, BlockPos pos, double dist) {
        int lvl = testLight != null ? testLight : level.getMaxLocalRawBrightness(pos);
        if (lvl >= 4) return 1f;                             // lit enough to be seen at any range
        // For example, light 2 gives full sight out to 20 blocks, fading to 0 at 30.
        double bright = 8 + lvl * 6;                         // full sight out to 8..26
        if (dist <= bright) return 1f;
        return (float) Math.max(0, 1 - (dist - bright) / 10);
    }

    /** Does any non-spectator player currently see her. */
    public static boolean seenByAny(Iterable<? extends Player> players, LivingEntity e) {
        for (Player p : players) {
            if (p.isSpectator()) continue;
            if (sight(p, e).visible()) return true;
        }
        return false;
    }

    public static int skyLight(Level level, BlockPos pos) {
        return level.getBrightness(LightLayer.SKY, pos);
    }
}
