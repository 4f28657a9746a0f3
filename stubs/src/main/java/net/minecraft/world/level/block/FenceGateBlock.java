// Stand-in for Minecraft's net.minecraft.world.level.block.FenceGateBlock (not the real game).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceGateBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty f_53341_ = BlockStateProperties.OPEN;
    private final SoundEvent openSound, closeSound;

    public FenceGateBlock(BlockBehaviour.Properties p, SoundEvent openSound, SoundEvent closeSound) {
        super(p);
        this.openSound = openSound;
        this.closeSound = closeSound;
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(f_53341_, false));
    }

    /**
     * Only facing and open; Minecraft's gate also has in-wall and powered states, so there it sits
     * lower inside walls and opens by redstone.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING, f_53341_); }

    @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) {
        Direction f = s.m_61143_(FACING);
        return f == Direction.NORTH || f == Direction.SOUTH ? m_49796_(0, 0, 6, 16, 16, 10) : m_49796_(6, 0, 0, 10, 16, 16);
    }

    @Override public VoxelShape m_5939_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) {
        if (s.m_61143_(f_53341_)) return Shapes.m_83040_();
        Direction f = s.m_61143_(FACING);
        return f == Direction.NORTH || f == Direction.SOUTH ? m_49796_(0, 0, 6, 16, 24, 10) : m_49796_(6, 0, 0, 10, 24, 16);
    }

    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        return ctx.m_43723_() == null ? m_49966_() : m_49966_().m_61124_(FACING, Direction.m_122364_(ctx.m_43723_().m_146908_()));
    }

    @Override public InteractionResult m_6227_(BlockState s, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // FACING is kept when the gate opens; Minecraft turns a gate that faces the player toward
        // the player's direction, so it swings away from them.
        boolean open = !s.m_61143_(f_53341_);
        level.m_7731_(pos, s.m_61124_(f_53341_, open), 10);
        level.m_5594_(player, pos, open ? openSound : closeSound, SoundSource.BLOCKS, 1f, 1f);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
