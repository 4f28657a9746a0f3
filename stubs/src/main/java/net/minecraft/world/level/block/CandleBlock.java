// Stand-in for Minecraft's net.minecraft.world.level.block.CandleBlock (not the real game).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CandleBlock extends Block {
    public static final BooleanProperty f_152791_ = BlockStateProperties.f_61443_;
    public static final BooleanProperty LIT = f_152791_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final IntegerProperty CANDLES = BlockStateProperties.CANDLES;
    private static final VoxelShape SHAPE = m_49796_(6, 0, 6, 10, 6, 10);

    public CandleBlock(BlockBehaviour.Properties p) {
        super(p);
        m_49959_(f_49792_.m_61090_().m_61124_(LIT, false).m_61124_(WATERLOGGED, false).m_61124_(CANDLES, 1));
    }

    /** Light given by lit candles: three per candle. */
    public static int lightOf(BlockState s) { return s.m_61143_(LIT) ? 3 * s.m_61143_(CANDLES) : 0; }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(CANDLES, LIT, WATERLOGGED); }
    /**
     * One fixed shape for any count, whereas Minecraft's grows as CANDLES rises from one to four.
     */
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) { return SHAPE; }
    @Override public FluidState m_5888_(BlockState s) { return s.m_61143_(WATERLOGGED) ? FluidState.WATER : FluidState.EMPTY; }
    @Override public BlockState m_7417_(BlockState s, Direction d, BlockState n, net.minecraft.world.level.LevelAccessor w, BlockPos pos, BlockPos np) {
        return d == Direction.DOWN && !s.m_60710_(w, pos) ? Blocks.f_50016_.m_49966_() : s;
    }
    @Override public boolean m_7898_(BlockState s, LevelReader w, BlockPos pos) {
        // Needs the full top face below to be sturdy; Minecraft's candle only needs support at the
        // centre of that face.
        return w.m_8055_(pos.m_7495_()).m_60783_(w, pos.m_7495_(), Direction.UP);
    }
}
