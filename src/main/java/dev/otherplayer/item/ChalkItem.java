package dev.otherplayer.item;

import dev.otherplayer.block.HollowAltarBlockEntity;
import dev.otherplayer.block.RitualMarkBlock;
import dev.otherplayer.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A piece of ritual chalk. Two jobs, both by right-click:
 *
 * <ul>
 *   <li>Aim at an altar to begin its chalk ritual (costing 8 durability).</li>
 *   <li>Draw a single loose rune on top of a block, with no altar involved.</li>
 * </ul>
 */
public class ChalkItem extends Item {

    public ChalkItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos clicked = ctx.m_8083_();
        Player player = ctx.m_43723_();

        // An altar takes any clicked face and returns before the top-face check, so clicking an
        // altar never draws a loose mark.
        if (level.m_7702_(clicked) instanceof HollowAltarBlockEntity altar) {
            if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
                // Durability is charged only when startChalk returns true, and only for a
                // ServerLevel with a ServerPlayer.
                if (altar.startChalk(sl, sp)) {
                    ctx.m_43722_().m_41622_(8, sp,
                            e -> e.m_21190_(ctx.m_43724_()));
                }
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Loose marks can only be drawn on the top face of a block.
        if (ctx.m_43719_() != Direction.UP) return InteractionResult.PASS;

        // The mark goes in the block above the clicked one.
        BlockPos pos = clicked.m_7494_();
        // Loose marks use the variants from 4 to 7.
        BlockState state = ModBlocks.RITUAL_MARK.get().m_49966_()
                .m_61124_(RitualMarkBlock.VARIANT, 4 + level.f_46441_.m_188503_(4));
        if (level.m_8055_(pos).m_247087_() && state.m_60710_(level, pos)) {
            // Placement, sound and wear happen only when f_46443_ is false.
            if (!level.f_46443_) {
                level.m_7731_(pos, state, 3);
                level.m_5594_(null, pos, SoundEvents.f_12334_, SoundSource.BLOCKS, 0.8f, 1.6f);
                // With no player, the mark is still placed but the chalk takes no wear.
                if (player != null) {
                    ctx.m_43722_().m_41622_(1, player, e -> e.m_21190_(ctx.m_43724_()));
                }
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

}
