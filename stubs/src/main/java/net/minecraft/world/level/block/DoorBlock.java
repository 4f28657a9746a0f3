// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock (not the real game).
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A two-block door; both halves share FACING and OPEN. */
public class DoorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty f_52727_ = BlockStateProperties.OPEN;
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.DOUBLE_BLOCK_HALF;
    private final boolean openByHand;
    private final SoundEvent openSound, closeSound;

    public DoorBlock(BlockBehaviour.Properties p, boolean openByHand, SoundEvent openSound, SoundEvent closeSound) {
        super(p);
        this.openByHand = openByHand;
        this.openSound = openSound;
        this.closeSound = closeSound;
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(f_52727_, false).m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    /**
     * Only facing, open and half; Minecraft's door also has hinge-side and powered states and
     * opens by redstone.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING, f_52727_, f_52730_); }

    @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos pos, CollisionContext c) {
        Direction side = s.m_61143_(FACING).getOpposite();
        if (s.m_61143_(f_52727_)) side = side.getClockWise();
        return switch (side) {
            case NORTH -> m_49796_(0, 0, 0, 16, 16, 3);
            case SOUTH -> m_49796_(0, 0, 13, 16, 16, 16);
            case WEST -> m_49796_(0, 0, 0, 3, 16, 16);
            default -> m_49796_(13, 0, 0, 16, 16, 16);
        };
    }

    /** getStateForPlacement: facing the way the player looks; needs room for the upper half. */
    @Override @Nullable public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockPos pos = ctx.m_8083_();
        // Checks only that the block above can be replaced; Minecraft also refuses the top build
        // row and picks the hinge side and powered state from the neighbours.
        if (!ctx.m_43725_().m_8055_(pos.m_7494_()).m_247087_()) return null;
        Direction f = ctx.m_43723_() == null ? Direction.NORTH : Direction.m_122364_(ctx.m_43723_().m_146908_());
        return m_49966_().m_61124_(FACING, f);
    }

    /** setOpen: opens or closes both halves (the other half follows through updateShape). */
    public void m_153165_(@Nullable Entity who, Level level, BlockState s, BlockPos pos, boolean open) {
        if (!s.m_60713_(this) || s.m_61143_(f_52727_) == open) return;
        level.m_7731_(pos, s.m_61124_(f_52727_, open), 10);
        // No game event follows the sound, unlike Minecraft, which also sends a block open or
        // close event.
        level.m_5594_(who instanceof Player p ? p : null, pos, open ? openSound : closeSound, SoundSource.BLOCKS, 1f, 1f);
    }
    public void setOpen(@Nullable Entity who, Level level, BlockState s, BlockPos pos, boolean open) { m_153165_(who, level, s, pos, open); }

    @Override public InteractionResult m_6227_(BlockState s, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!openByHand) return InteractionResult.PASS;
        m_153165_(player, level, s, pos, !s.m_61143_(f_52727_));
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override public BlockState m_7417_(BlockState s, Direction d, BlockState n, LevelAccessor w, BlockPos pos, BlockPos np) {
        boolean lower = s.m_61143_(f_52730_) == DoubleBlockHalf.LOWER;
        if (d == (lower ? Direction.UP : Direction.DOWN)) {
            if (n.m_60713_(this) && n.m_61143_(f_52730_) != s.m_61143_(f_52730_))
                return s.m_61124_(FACING, n.m_61143_(FACING)).m_61124_(f_52727_, n.m_61143_(f_52727_));
            return Blocks.f_50016_.m_49966_();
        }
        if (lower && d == Direction.DOWN && !s.m_60710_(w, pos)) return Blocks.f_50016_.m_49966_();
        return s;
    }

    @Override public boolean m_7898_(BlockState s, LevelReader w, BlockPos pos) {
        BlockState below = w.m_8055_(pos.m_7495_());
        return s.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? below.m_60783_(w, pos.m_7495_(), Direction.UP) : below.m_60713_(this);
    }

    /** setPlacedBy: adds the upper half. */
    @Override public void m_6402_(Level level, BlockPos pos, BlockState s, @Nullable LivingEntity placer, ItemStack stack) {
        level.m_7731_(pos.m_7494_(), s.m_61124_(f_52730_, DoubleBlockHalf.UPPER), 3);
    }
}
