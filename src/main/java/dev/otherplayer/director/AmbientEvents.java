/*
 * Picks and plays one ambient scare for a player, with run as the entry point. It first gives a
 * ghost sign a chance, then uses a single roll to choose among the door, knock, whisper, footstep
 * and breath helpers, with different bands indoors and outdoors. The helpers share behind for
 * positions and at for playing sounds. Only steps defers work, through the caller-supplied
 * schedule, which receives a delay and a task.
 */
package dev.otherplayer.director;

import dev.otherplayer.mind.Env;
import dev.otherplayer.registry.ModSounds;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

/**
 * Small atmospheric events played near or behind the player: ghost signs,
 * door swings, knocks, whispers, breathing and footsteps. Indoor and outdoor
 * situations use different mixes of events.
 */
public final class AmbientEvents {
    private AmbientEvents() {}

    public static void run(ServerLevel level, ServerPlayer p, BiConsumer<Integer, Runnable> schedule) {
        RandomSource r = level.m_213780_();
        boolean indoors = Env.insideBuilding(level, p.m_20183_());
        // The ghost-sign chance is 0.22 indoors and 0.08 outdoors. If GhostSigns.spawn returns
        // false, control falls through to the roll below instead of ending with no event.
        if (r.m_188501_() < (indoors ? 0.22f : 0.08f) && GhostSigns.spawn(level, p)) {
            return;
        }
        float roll = r.m_188501_();
        if (indoors) {
            // A roll below 0.40 whose door search finds nothing continues down, and because that
            // roll is also below 0.75 it plays a knock instead. The knock band therefore covers
            // every door attempt that misses.
            if (roll < 0.40f && doorEvent(level, p)) return;
            if (roll < 0.75f) knock(level, p);
            else if (roll < 0.90f) whisper(level, p);
            else steps(level, p, schedule);
        } else {
            if (roll < 0.45f) steps(level, p, schedule);
            else if (roll < 0.75f) whisper(level, p);
            else breath(level, p);
        }
    }

    /** A point horizontally behind the player at the given distance, at the player's foot height. */
    private static Vec3 behind(ServerPlayer p, double dist) {
        Vec3 look = p.m_20154_().m_82542_(1, 0, 1);
        // Guards against a flattened look vector too short to normalize, as when the player looks
        // straight up or down, by substituting a fixed direction.
        if (look.m_82556_() < 1.0e-4) look = new Vec3(0, 0, 1);
        return p.m_20182_().m_82546_(look.m_82541_().m_82490_(dist));
    }

    private static void at(ServerLevel level, Vec3 pos, SoundEvent s, float vol, float pitch) {
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, s, SoundSource.PLAYERS, vol, pitch);
    }

    public static boolean doorEvent(ServerLevel level, ServerPlayer p) {
        BlockPos c = p.m_20183_();
        BlockPos best = null;
        double bestDistSq = 1.0e9;
        // Scans every position in the box between c shifted by (-14,-3,-14) and (14,3,14). It
        // keeps the door lower half with the smallest d above 16, so doors right beside the player
        // are never chosen.
        for (BlockPos q : BlockPos.m_121940_(c.m_7918_(-14, -3, -14), c.m_7918_(14, 3, 14))) {
            BlockState s = level.m_8055_(q);
            if (s.m_60734_() instanceof DoorBlock
                    && s.m_204336_(BlockTags.f_13095_)
                    && s.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER) {
                double d = q.m_123331_(c);
                if (d > 16 && d < bestDistSq) { bestDistSq = d; best = q.m_7949_(); }
            }
        }
        // Returning false lets the indoor branch in run fall through to a knock.
        if (best == null) return false;
        BlockState s = level.m_8055_(best);
        ((DoorBlock) s.m_60734_()).m_153165_(null, level, s, best,
                !s.m_61143_(DoorBlock.f_52727_));
        return true;
    }

    private static void knock(ServerLevel level, ServerPlayer p) {
        Vec3 look = p.m_20154_().m_82542_(1, 0, 1);
        Vec3 pos = p.m_20182_().m_82549_(look.m_82541_().m_82490_(4.5)).m_82520_(0, 1.0, 0);
        at(level, pos, ModSounds.KNOCK.get(), 1.2f, 0.85f);
    }

    private static void whisper(ServerLevel level, ServerPlayer p) {
        at(level, behind(p, 1.6).m_82520_(0, 1.4, 0), ModSounds.WHISPER.get(), 0.55f, 0.7f + level.f_46441_.m_188501_() * 0.2f);
    }

    private static void breath(ServerLevel level, ServerPlayer p) {
        at(level, behind(p, 1.1).m_82520_(0, 1.5, 0), ModSounds.BREATH.get(), 0.6f, 0.8f);
    }

    /** Six footsteps approaching the player from behind. */
    private static void steps(ServerLevel level, ServerPlayer p, BiConsumer<Integer, Runnable> schedule) {
        for (int i = 0; i < 6; i++) {
            double dist = 8.0 - i * 1.2; // 8 -> 2: walks up behind the player
            // Steps are queued at delays i*9, giving 0, 9, 18, 27, 36 and 45, while dist shrinks
            // through 8, 6.8, 5.6, 4.4, 3.2 and 2.0.
            schedule.accept(i * 9, () -> {
                // Each step rechecks the player when it fires and is silently dropped if p fails
                // m_6084_ or has moved to another level, because it runs after its delay.
                if (!p.m_6084_() || p.m_9236_() != level) return;
                // The position is recomputed from the player's current facing when the step fires,
                // so later steps follow the player's turning.
                Vec3 pos = behind(p, dist);
                BlockPos below = BlockPos.m_274446_(pos).m_7495_();
                // The sound comes from the block under the step position, so the footsteps match
                // the ground material there.
                SoundEvent snd = level.m_8055_(below).m_60827_().m_56776_();
                at(level, pos, snd, 0.7f, 0.85f);
            });
        }
    }
}
