// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.GroundPathNavigation (not the real game).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/** Walks on solid ground; closed wooden doors count as open when the mob may open doors. */
public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors;

    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }

    public void m_26477_(boolean b) { canOpenDoors = b; }

    @Override
    protected boolean canStandAt(BlockPos feet) {
        // Only collision shapes over the mob's height and the block below are checked here, while
        // vanilla ground navigation scores each block's path type and malus through its node
        // evaluator.
        int h = (int) Math.ceil(mob.m_20206_());
        for (int i = 0; i < h; i++) if (!passable(feet.m_6630_(i))) return false;
        BlockPos below = feet.m_7495_();
        BlockState ground = level.m_8055_(below);
        return !ground.m_60812_(level, below).m_83281_();
    }

    private boolean passable(BlockPos p) {
        BlockState s = level.m_8055_(p);
        if (!s.m_60819_().m_76178_() && mob.getPathfindingMalus(BlockPathTypes.WATER) < 0) return false;
        if (s.m_60812_(level, p).m_83281_()) return true;
        return s.m_60734_() instanceof DoorBlock && (s.m_61143_(DoorBlock.f_52727_) || canOpenDoors && s.m_204336_(BlockTags.f_13095_));
    }
}
