// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor (not the real game).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    /** setBlock with the game's update flags. */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    /** scheduleTick: block.tick runs after delay ticks if the block is still there. */
    void m_186460_(BlockPos pos, Block block, int delay);
    /** getGameTime */
    long m_46467_();

    default boolean setBlock(BlockPos pos, BlockState state, int flags) { return m_7731_(pos, state, flags); }
    default void scheduleTick(BlockPos pos, Block block, int delay) { m_186460_(pos, block, delay); }
}
