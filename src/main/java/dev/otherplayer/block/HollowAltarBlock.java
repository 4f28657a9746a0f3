/*
 * Block side of the altar. It supplies a three-part shape, a LIT boolean state, a block entity and
 * a ticker, and on the server routes main-hand use to the block entity's interact. When the altar
 * is replaced by a different block, the block entity drops its offerings before the default
 * removal runs, so the items are not lost with the discarded block entity.
 */
package dev.otherplayer.block;

import dev.otherplayer.registry.ModBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The Hollow Altar. Interaction and ticking are handled by its block entity, which also drops the
 *  offerings when the altar is removed. */
public class HollowAltarBlock extends BaseEntityBlock {
    /**
     * Reuses the vanilla lit property, which the constructor defaults to false.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    /**
     * Three stacked boxes: a 14x3x14 base plate, an 8x7x8 pillar from y 3 to 10, and a full-width
     * top slab from y 10 to 13.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            m_49796_(1, 0, 1, 15, 3, 15),
            m_49796_(4, 3, 4, 12, 10, 12),
            m_49796_(0, 10, 0, 16, 13, 16));

    public HollowAltarBlock(BlockBehaviour.Properties p) {
        super(p);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(LIT); }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) {
        return SHAPE;
    }

    @Override
    @SuppressWarnings("deprecation")
    public RenderShape m_7514_(BlockState s) { return RenderShape.MODEL; }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new HollowAltarBlockEntity(pos, state);
    }

    /**
     * The level side is not checked, so the ticker is attached on both client and server; the
     * lambda forwards to the static HollowAltarBlockEntity.tick.
     */
    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The ticker is handed out only for HOLLOW_ALTAR_BE.
        return m_152132_(type, ModBlocks.HOLLOW_ALTAR_BE.get(),
                (lvl, pos, st, be) -> HollowAltarBlockEntity.tick(lvl, pos, st, be));
    }

    @Override
    @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(BlockState s, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Off-hand use passes, so each click is handled once, through the main hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client returns SUCCESS for the arm swing without changing anything; the server
        // decides the real result through interact.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // The result of interact is returned unchanged; when no altar block entity is present, the
        // call falls through to PASS.
        if (level.m_7702_(pos) instanceof HollowAltarBlockEntity be) return be.interact(player, player.m_21120_(hand));
        return InteractionResult.PASS;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_6810_(BlockState s, Level level, BlockPos pos, BlockState ns, boolean moving) {
        // Drops only when the new state is a different block, so a change of LIT alone keeps the
        // offerings in place.
        if (!s.m_60713_(ns.m_60734_()) && level.m_7702_(pos) instanceof HollowAltarBlockEntity be) {
            be.dropOfferings(); // return the offerings when the altar is removed
        }
        // super runs after the drop because the default removal discards the block entity that
        // holds the offerings.
        super.m_6810_(s, level, pos, ns, moving);
    }
}
