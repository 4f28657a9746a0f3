// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter (not the real game).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);
    @Nullable BlockEntity m_7702_(BlockPos pos);
    /**
     * A default here, where Minecraft leaves getFluidState to each implementation.
     */
    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    default BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }
    @Nullable default BlockEntity getBlockEntity(BlockPos pos) { return m_7702_(pos); }
    default FluidState getFluidState(BlockPos pos) { return m_6425_(pos); }
}
