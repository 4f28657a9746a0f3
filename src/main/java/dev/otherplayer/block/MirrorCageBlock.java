/*
 * A server-side cage that polls on a self-renewing 10-tick schedule, started when the block is
 * first placed. Each poll gathers killers within 4.5 blocks of the cell and asks each killer's
 * brain to cage it. The first killer that accepts triggers sound, particles, player messages and
 * awards, then adds one crack. CRACKS runs from 0 to 2, and a cage at 2 removes the block and
 * spawns its materials instead. At most one cage happens per poll.
 */
package dev.otherplayer.block;

import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.ritual.Awards;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;

/** Cage that checks every 10 ticks for a killer in range and tries to cage it. Each successful
 *  cage adds a crack; after the third the block breaks and drops its materials. */
public class MirrorCageBlock extends Block {
    /**
     * The range tops out at 2, so the third successful cage is the one that breaks the block.
     */
    public static final IntegerProperty CRACKS = IntegerProperty.m_61631_("cracks", 0, 2);
    /**
     * Inflates the one-block box by 4.5 on every side, giving a 10x10x10 search volume.
     */
    private static final double RANGE = 4.5;

    public MirrorCageBlock(BlockBehaviour.Properties p) {
        super(p);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(CRACKS, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(CRACKS); }

    @Override
    @SuppressWarnings("deprecation")
    public void m_6807_(BlockState s, Level level, BlockPos pos, BlockState old, boolean moving) {
        // Scheduling only on a fresh placement, not on this block's own crack updates, keeps a
        // single chain of ticks running.
        if (!level.f_46443_ && !old.m_60713_(this)) level.m_186460_(pos, this, 10);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_213897_(BlockState s, ServerLevel sl, BlockPos pos, RandomSource r) {
        // Rescheduled before the search, so polling continues every 10 ticks whether or not a
        // killer is near.
        sl.m_186460_(pos, this, 10);
        List<KillerEntity> near = sl.m_45976_(KillerEntity.class,
                new AABB(pos).m_82400_(RANGE));
        for (KillerEntity k : near) {
            // A killer whose brain refuses the cage is skipped, and the next one in range is
            // tried.
            if (!k.brain.cage()) continue;
            sl.m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1f, 0.6f);
            sl.m_5594_(null, pos, SoundEvents.f_276532_, SoundSource.BLOCKS, 1.5f, 0.5f);
            sl.m_8767_(ParticleTypes.f_123810_, k.m_20185_(), k.m_20186_() + 1, k.m_20189_(), 30, 0.4, 0.8, 0.4, 0.05);
            // Players within 48 blocks get the message and the award.
            for (ServerPlayer sp : sl.m_6907_()) {
                if (sp.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) < 48 * 48) {
                    sp.m_5661_(Component.m_237115_("trap.otherplayer.cage"), true);
                    Awards.grant(sp, "cage");
                }
            }
            // Counts from the state read at the start of the tick: at 2 cracks, c becomes 3, so
            // the block is removed and two stacks spawn at its centre.
            int c = s.m_61143_(CRACKS) + 1;
            if (c > 2) {
                // Passing false suppresses normal block drops; the two ItemEntity spawns below
                // supply the materials.
                sl.m_7471_(pos, false);
                sl.m_7967_(new ItemEntity(sl, pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5,
                        new ItemStack(Items.f_42416_, 2)));
                sl.m_7967_(new ItemEntity(sl, pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5,
                        new ItemStack(Items.f_151049_, 1)));
            } else {
                sl.m_7731_(pos, s.m_61124_(CRACKS, c), 3);
            }
            // Returning here limits each poll to one cage, even with several killers in range.
            return;
        }
    }
}
