// Stand-in for Minecraft's net.minecraft.world.level.block.WallSignBlock (not the real game).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import javax.annotation.Nullable;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A sign hanging on the face of the block behind it (opposite FACING). */
public class WallSignBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public WallSignBlock(BlockBehaviour.Properties p) {
        super(p.m_60910_());
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    /**
     * Only FACING is defined; Minecraft's wall sign also has a WATERLOGGED state.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING); }
    @Override public RenderShape m_7514_(BlockState s) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SignBlockEntity(pos, state); }

    @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) {
        return switch (s.m_61143_(FACING)) {
            case NORTH -> m_49796_(0, 4.5, 14, 16, 12.5, 16);
            case SOUTH -> m_49796_(0, 4.5, 0, 16, 12.5, 2);
            case EAST -> m_49796_(0, 4.5, 0, 2, 12.5, 16);
            default -> m_49796_(14, 4.5, 0, 16, 12.5, 16);
        };
    }

    /** getStateForPlacement: only on the side of a block, facing away from it. */
    @Override @Nullable public BlockState m_5573_(BlockPlaceContext ctx) {
        // Uses only the clicked face and checks no support; Minecraft tries each horizontal
        // direction in the order the player looks along them and takes the first whose wall can
        // hold the sign.
        Direction face = ctx.m_43719_();
        return face == Direction.UP || face == Direction.DOWN ? null : m_49966_().m_61124_(FACING, face);
    }

    @Override public boolean m_7898_(BlockState s, LevelReader w, BlockPos pos) {
        Direction f = s.m_61143_(FACING);
        BlockPos behind = pos.relative(f.getOpposite());
        return w.m_8055_(behind).m_60783_(w, behind, f);
    }

    @Override public BlockState m_7417_(BlockState s, Direction d, BlockState n, LevelAccessor w, BlockPos pos, BlockPos np) {
        return d == s.m_61143_(FACING).getOpposite() && !s.m_60710_(w, pos) ? Blocks.f_50016_.m_49966_() : s;
    }
}
