/*
 * A floor trap that reacts only to the killer, and only on the server. When the killer enters, the
 * trap switches to the rung state, schedules a tick 60 ticks later, plays two sounds and
 * particles, and calls the killer's brain. It also messages and awards every player within 64
 * blocks. RUNG is the only state: while it is true, further entries are ignored, and the scheduled
 * tick clears it. The trap turns to air when the block below loses a sturdy top face.
 */
package dev.otherplayer.block;

import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.ritual.Awards;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Bell trap lying on the floor. When the killer walks into it, it rings, alerts the killer and
 *  notifies nearby players; it resets after 60 ticks. */
public class ChimeTrapBlock extends Block {
    /**
     * A thin plate two pixels high covering the whole floor of the cell, in sixteenths of a block.
     */
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 2, 16);
    /**
     * Guards against retriggering; the constructor defaults it to false.
     */
    public static final BooleanProperty RUNG = BooleanProperty.m_61465_("rung");

    public ChimeTrapBlock(BlockBehaviour.Properties p) {
        super(p);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(RUNG, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(RUNG); }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) {
        return SHAPE;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean m_7898_(BlockState s, LevelReader world, BlockPos pos) {
        // The trap survives only when the block below presents a sturdy upward face at that
        // position.
        return world.m_8055_(pos.m_7495_()).m_60783_(world, pos.m_7495_(), Direction.UP);
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState m_7417_(BlockState s, Direction dir, BlockState n, LevelAccessor world, BlockPos pos, BlockPos npos) {
        // When a neighbour changes and the support check above fails, the trap becomes air;
        // otherwise the default update applies.
        return !s.m_60710_(world, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(s, dir, n, world, pos, npos);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_7892_(BlockState s, Level world, BlockPos pos, Entity entity) {
        // Client calls and already-rung states exit first, so the trap rings at most once per
        // 60-tick cycle no matter how long the killer stands in it.
        if (world.f_46443_ || Boolean.TRUE.equals(s.m_61143_(RUNG))) return;
        if (!(entity instanceof KillerEntity k)) return;
        if (!(world instanceof ServerLevel sl)) return;
        // Flag 3 notifies neighbours and sends the change to clients.
        world.m_7731_(pos, s.m_61124_(RUNG, true), 3);
        // This scheduled tick is the only thing that clears RUNG; until it fires, the check above
        // blocks any retrigger.
        world.m_186460_(pos, this, 60);
        sl.m_5594_(null, pos, SoundEvents.f_11699_, SoundSource.BLOCKS, 3f, 1.7f);   // bell snap
        sl.m_5594_(null, pos, SoundEvents.f_12211_.get(), SoundSource.BLOCKS, 2f, 1.9f);
        sl.m_8767_(ParticleTypes.f_123758_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6, pos.m_123343_() + 0.5,
                6, 0.3, 0.2, 0.3, 1.0);
        k.brain.onBell();   // alert the killer
        // Compares squared distance against 64*64 = 4096 to avoid a square root: a player 60
        // blocks away (3600) qualifies, one 65 blocks away (4225) does not.
        for (ServerPlayer sp : sl.m_6907_()) {
            // players within 64 blocks get the message and the award
            if (sp.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) < 64 * 64) {
                sp.m_5661_(Component.m_237115_("trap.otherplayer.bell"), true);
                Awards.grant(sp, "bell");
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_213897_(BlockState s, ServerLevel sl, BlockPos pos, RandomSource r) {
        // The tick changes state only when the trap is rung, so a stray tick on an unrung trap
        // does nothing.
        if (Boolean.TRUE.equals(s.m_61143_(RUNG))) {
            sl.m_7731_(pos, s.m_61124_(RUNG, false), 3);   // resets after ringing
        }
    }
}
