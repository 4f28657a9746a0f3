// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.OpenDoorGoal (not the real game).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Opens a closed wooden door just ahead of a moving mob; closes it again after a second when asked. */
public class OpenDoorGoal extends Goal {
    private final Mob mob;
    private final boolean closeDoor;
    private BlockPos doorPos;
    private int forgetTime;

    public OpenDoorGoal(Mob mob, boolean closeDoor) { this.mob = mob; this.closeDoor = closeDoor; }

    @Override
    public boolean m_8036_() {
        // Minecraft's door goal needs a horizontal collision and looks for the door on the mob's
        // path; this instead probes 0.6 and 1.2 ahead along the yaw, at its own height and one
        // block up.
        if (!mob.horizontalCollision && mob.m_21573_().m_26571_()) return false;
        Vec3 look = Vec3.m_82498_(0, mob.m_146908_());
        for (double reach : new double[] {0.6, 1.2}) for (int dy = 0; dy <= 1; dy++) {
            BlockPos p = BlockPos.m_274561_(mob.m_20185_() + look.f_82479_ * reach, mob.m_20186_() + dy, mob.m_20189_() + look.f_82481_ * reach);
            BlockState s = mob.m_9236_().m_8055_(p);
            if (s.m_60734_() instanceof DoorBlock && s.m_204336_(BlockTags.f_13095_) && !s.m_61143_(DoorBlock.f_52727_)) { doorPos = p; return true; }
        }
        return false;
    }

    @Override public boolean canContinueToUse() { return closeDoor && forgetTime > 0; }
    @Override public void start() { forgetTime = 20; setOpen(true); }
    @Override public void tick() { forgetTime--; }
    @Override public void stop() { if (closeDoor) setOpen(false); }

    private void setOpen(boolean open) {
        Level level = mob.m_9236_();
        BlockState s = level.m_8055_(doorPos);
        if (s.m_60734_() instanceof DoorBlock door) door.m_153165_(mob, level, s, doorPos, open);
    }
}
