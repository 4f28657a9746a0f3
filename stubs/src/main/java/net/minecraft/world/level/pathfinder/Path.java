// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path (not the real game).
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

/** A path as a list of block positions toward a target; reached says whether it ends at the target. */
public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int next;

    public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    public boolean m_77403_() { return reached; }
    public BlockPos getTarget() { return target; }
    public List<BlockPos> getNodes() { return nodes; }
    public BlockPos getNodePos(int i) { return nodes.get(i); }
    public int getNextNodeIndex() { return next; }
    public void advance() { next++; }
    public boolean isDone() { return next >= nodes.size(); }
}
