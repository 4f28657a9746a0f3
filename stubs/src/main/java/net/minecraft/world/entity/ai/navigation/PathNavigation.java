// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation (not the real game).
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Straight-line navigation: a path is the column-by-column line to the goal; blocked lines give no path. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable protected Path path;
    protected double speedModifier;
    private int stuckTicks;
    private Vec3 lastProgress = Vec3.ZERO;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /** Whether the mob can stand with its feet in this block. */
    protected abstract boolean canStandAt(BlockPos feet);

    /** A straight path toward pos, ending within accuracy blocks of it; when a wall or drop blocks the
     *  line, the two one-corner detours (x first or z first) are tried; null when all are blocked. */
    @Nullable
    public Path m_7864_(BlockPos target, int accuracy) {
        BlockPos start = mob.m_20183_();
        BlockPos[][] routes = {{target}, {new BlockPos(target.m_123341_(), start.m_123342_(), start.m_123343_()), target},
                {new BlockPos(start.m_123341_(), start.m_123342_(), target.m_123343_()), target}};
        for (BlockPos[] route : routes) {
            List<BlockPos> nodes = new ArrayList<>();
            BlockPos from = start;
            for (int i = 0; i < route.length && from != null; i++) from = line(from, route[i], i == route.length - 1 ? accuracy : 0, nodes);
            if (from != null) return new Path(nodes, target, true);
        }
        return null;
    }

    /** Adds the column-by-column line from start toward target to nodes; the last node, or null when blocked. */
    @Nullable
    private BlockPos line(BlockPos start, BlockPos target, int accuracy, List<BlockPos> nodes) {
        double dx = target.m_123341_() - start.m_123341_(), dz = target.m_123343_() - start.m_123343_();
        int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dz)));
        int y = start.m_123342_();
        BlockPos prev = start;
        for (int i = 1; i <= steps; i++) {
            int x = start.m_123341_() + (int) Math.round(dx * i / steps), z = start.m_123343_() + (int) Math.round(dz * i / steps);
            BlockPos next = null;
            for (int dy : new int[] {0, 1, -1, -2, -3}) {
                BlockPos c = new BlockPos(x, y + dy, z);
                if (canStandAt(c)) { next = c; break; }
            }
            if (next == null) return null;
            y = next.m_123342_();
            nodes.add(next);
            prev = next;
            if (close(prev, target, accuracy)) break;
        }
        return close(prev, target, accuracy) ? prev : null;
    }

    private static boolean close(BlockPos a, BlockPos b, int accuracy) {
        int dx = a.m_123341_() - b.m_123341_(), dz = a.m_123343_() - b.m_123343_();
        return dx * dx + dz * dz <= Math.max(1, accuracy * accuracy) && Math.abs(a.m_123342_() - b.m_123342_()) <= Math.max(1, accuracy) + 1;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return moveTo(m_7864_(BlockPos.m_274561_(x, y, z), 1), speed);
    }

    public boolean moveTo(@Nullable Path p, double speed) {
        if (p == null) { path = null; return false; }
        path = p;
        speedModifier = speed;
        stuckTicks = 0;
        lastProgress = mob.m_20182_();
        if (p.isDone()) { path = null; return false; }
        return true;
    }

    public void m_26517_(double speed) { speedModifier = speed; }
    public boolean m_26571_() { return path == null || path.isDone(); }
    public void m_26573_() { path = null; mob.getMoveControl().stop(); }
    @Nullable public Path getPath() { return path; }

    /** Steers the move control to the next node; a node counts as reached within half a block. */
    public void tick() {
        if (m_26571_()) return;
        BlockPos node = path.getNodePos(path.getNextNodeIndex());
        Vec3 c = Vec3.m_82539_(node);
        double hx = c.f_82479_ - mob.m_20185_(), hz = c.f_82481_ - mob.m_20189_();
        if (hx * hx + hz * hz < 0.25 && Math.abs(c.f_82480_ - mob.m_20186_()) < 1.5) {
            path.advance();
            if (m_26571_()) { path = null; return; }
            node = path.getNodePos(path.getNextNodeIndex());
            c = Vec3.m_82539_(node);
        }
        mob.getMoveControl().setWantedPosition(c.f_82479_, c.f_82480_, c.f_82481_, speedModifier);
        if (mob.f_19797_ % 100 == 0) {
            if (mob.m_20182_().m_82557_(lastProgress) < 0.5) m_26573_();
            lastProgress = mob.m_20182_();
        }
    }
}
