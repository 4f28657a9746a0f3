/*
 * A display block with a three-part stacked shape, model rendering and one
 * StalkerTrophyBlockEntity per cell. It defines no ticker and no state properties, so its block
 * entity only carries data.
 */
package dev.otherplayer.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StalkerTrophyBlock extends BaseEntityBlock {
    /**
     * Three boxes: a 14x2x14 base, a 10x4x10 middle from y 2 to 6, and an 8x9x8 column up to y 15,
     * leaving the top pixel open.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            m_49796_(1, 0, 1, 15, 2, 15),
            m_49796_(3, 2, 3, 13, 6, 13),
            m_49796_(4, 6, 4, 12, 15, 12));

    public StalkerTrophyBlock(BlockBehaviour.Properties p) { super(p); }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) { return SHAPE; }

    /**
     * BaseEntityBlock renders as invisible by default, so MODEL is needed for the block model to
     * draw.
     */
    @Override
    @SuppressWarnings("deprecation")
    public RenderShape m_7514_(BlockState s) { return RenderShape.MODEL; }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new StalkerTrophyBlockEntity(pos, state);
    }
}
