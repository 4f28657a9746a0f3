package dev.otherplayer.mind;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

/**
 * Finds spots outside windows near a position: a glass block with air behind it (indoors,
 * with a roof overhead), air in front of it, and a floor with headroom on the outside
 * one or two blocks below to stand on.
 */
public final class WindowFinder {
    private WindowFinder() {}

    public record Spot(BlockPos stand, BlockPos glass, Direction outward) {}

    /** Glass blocks and glass panes, stained ones included. */
    public static boolean isGlass(BlockState s) {
        return s.is(Tags.Blocks.GLASS) || s.is(Tags.Blocks.GLASS_PANES);
    }

    /** Up to {@code maxResults} stand spots for windows within {@code radius},
     *  nearest first. */
    public static List<Spot> find(Level level, BlockPos around, int radius, int maxResults) {
        List<Spot> out = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        // Scans (2r+1)² columns × 9 heights. Radius 8 is 2601 positions.
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
                for (int y = -3; y <= 5; y++) {
                    mp.set(around.getX() + x, around.getY() + y, around.getZ() + z);
                    if (!level.hasChunkAt(mp)) continue;
                    BlockState s = level.getBlockState(mp);
                    if (!isGlass(s)) continue;
                    BlockPos glass = mp.immutable();
                    // Each glass block tries all four sides. Only a side with a roofed, passable
                    // block behind it yields a spot.
                    for (Direction outward : Direction.Plane.HORIZONTAL) {
                        Spot spot = tryDirection(level, glass, outward);
                        // Spots are deduplicated by stand position, and the first glass block
                        // found keeps the spot.
                        if (spot != null && seen.add(spot.stand().asLong())) out.add(spot);
                    }
                }
        // The sort happens before truncation, so the nearest spots survive.
        out.sort(Comparator.comparingDouble(sp -> sp.stand().distSqr(around)));
        return out.size() > maxResults ? new ArrayList<>(out.subList(0, maxResults)) : out;
    }

    private static Spot tryDirection(Level level, BlockPos glass, Direction outward) {
        BlockPos inside = glass.relative(outward.getOpposite());
        BlockPos outside = glass.relative(outward);
        // A window needs air inside at its height, and a roof over that air
        // (otherwise it's construction, not shelter).
        if (!level.getBlockState(inside).getCollisionShape(level, inside).isEmpty()) return null;
        if (Env.openSky(level, inside)) return null;
        // The block directly outside the glass must also be passable.
        if (!level.getBlockState(outside).getCollisionShape(level, outside).isEmpty()) return null;
        // solid floor with headroom and no fluid, one or two blocks below the window
        for (int drop = 1; drop <= 2; drop++) {
            BlockPos feet = outside.below(drop);
            BlockPos floor = feet.below();
            // An unloaded chunk ends the search rather than falling through to the deeper drop.
            if (!level.hasChunkAt(feet)) return null;
            if (level.getBlockState(floor).getCollisionShape(level, floor).isEmpty()) continue;
            if (!level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()) continue;
            if (!level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty()) continue;
            // Fluids have no collision shape, so they are checked separately.
            if (!level.getFluidState(feet).isEmpty()) continue;
            return new Spot(feet, glass, outward);
        }
        return null;
    }
}
