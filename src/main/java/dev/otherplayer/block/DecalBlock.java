package dev.otherplayer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Flat decal lying on the floor (salt lines, ritual marks). Has no state of its own; it needs a
 *  sturdy top face below and turns to air when that support goes. */
public class DecalBlock extends Block {
    /**
     * Full-width floor layer 1/16 of a block high.
     */
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 1, 16);

    public DecalBlock(BlockBehaviour.Properties p) {
        super(p);
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) {
        return SHAPE;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean m_7898_(BlockState s, LevelReader world, BlockPos pos) {
        return world.m_8055_(pos.m_7495_()).m_60783_(world, pos.m_7495_(), Direction.UP);
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState m_7417_(BlockState s, Direction dir, BlockState n, LevelAccessor world, BlockPos pos, BlockPos npos) {
        // Support gone: the decal goes with it.
        return !s.m_60710_(world, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(s, dir, n, world, pos, npos);
    }
}
