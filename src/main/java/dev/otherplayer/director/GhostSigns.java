/*
 * Keeps a small per-player set of red wall signs bearing the player's name, placed behind or
 * beside them and removed once they have seen the sign, looked away and looked back. spawn picks
 * an air block around the player, finds a sturdy wall to hang an oak sign on, writes a random
 * four-line text and records an Entry in the shared KillerSaveData list. tick walks that list,
 * drops entries whose dimension or sign is gone, removes expired signs and runs the seen, away and
 * look-back sequence that ends in vanish. Both methods mark the save data dirty after changing
 * entries.
 */
package dev.otherplayer.director;

import dev.otherplayer.mind.Env;
import dev.otherplayer.mind.Visibility;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Wall signs that appear near a player while they look away, naming them,
 *  and vanish once the player looks back after having looked away. */
public final class GhostSigns {

    public static final int POOL = 9;        // lang variants "ghostsign.otherplayer.N.1-4"
    /**
     * 36000 ticks, which is 30 minutes at 20 ticks per second, measured against level game time.
     */
    private static final long LIFETIME = 20 * 60 * 30;
    private static final int MAX_PER_PLAYER = 2;

    private GhostSigns() {}

    /**
     * One placed sign, tied to the dimension, position and player it was made for, which is
     * written to and read back from the save data.
     */
    public static final class Entry {
        final net.minecraft.resources.ResourceLocation dim;
        final BlockPos pos;
        final java.util.UUID player;
        final long created;
        boolean seen;       // whether the player has looked at it yet
        int away;           // ticks counted since the player last looked at it

        Entry(net.minecraft.resources.ResourceLocation dim, BlockPos pos,
              java.util.UUID player, long created) {
            this.dim = dim; this.pos = pos; this.player = player; this.created = created;
        }

        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.putString("Dim", dim.toString());
            t.putLong("Pos", pos.asLong());
            t.putUUID("Player", player);
            t.putLong("Created", created);
            t.putBoolean("Seen", seen);
            t.putInt("Away", away);
            return t;
        }

        static Entry load(CompoundTag t) {
            // Reads exactly the keys that save writes, so any key renamed in one method must be
            // renamed in the other.
            Entry e = new Entry(new net.minecraft.resources.ResourceLocation(t.getString("Dim")),
                    BlockPos.of(t.getLong("Pos")), t.getUUID("Player"), t.getLong("Created"));
            e.seen = t.getBoolean("Seen");
            e.away = t.getInt("Away");
            return e;
        }
    }

    /** Places one sign near the player, out of their view. Returns true if
     *  a sign appeared. */
    public static boolean spawn(ServerLevel level, ServerPlayer player) {
        KillerDirector dir = KillerDirector.get();
        if (dir == null) return false;
        KillerSaveData sd = dir.saveData();
        int mine = 0;
        // Counts this player's signs in every dimension, so two signs anywhere stop further
        // spawns.
        for (Entry e : sd.signs) if (e.player.equals(player.getUUID())) mine++;
        if (mine >= MAX_PER_PLAYER) return false;

        var rng = level.getRandom();
        // If the player is indoors, the first 60 of the 90 attempts accept only spots that are
        // also inside a building, and the last 30 accept any spot.
        boolean indoors = Env.insideBuilding(level, player.blockPosition());
        Vec3 look = player.getLookAngle();
        for (int attempt = 0; attempt < 90; attempt++) {
            // The offsets range from -7 to 7 on both axes, and the height adds 0 to 2 blocks above
            // the player's feet.
            int dx = rng.nextInt(15) - 7, dz = rng.nextInt(15) - 7;
            // Rejects offsets within a radius of 3: dx=2, dz=2 gives 8 and is skipped, while dx=3,
            // dz=0 gives 9 and is kept.
            if (dx * dx + dz * dz < 9) continue;        // not right next to the player
            BlockPos pos = player.blockPosition().offset(dx, rng.nextInt(3), dz);
            if (!level.getBlockState(pos).isAir()) continue;
            // the stories live in buildings first; a windy open field is
            // for when nothing better is near
            if (indoors && attempt < 60 && !Env.insideBuilding(level, pos)) continue;
            // never carve one you could be watching happen
            if (Vec3.atCenterOf(pos).subtract(player.getEyePosition()).normalize().dot(look) > 0.25) continue;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos wall = pos.relative(d);
                // The wall block needs a sturdy face pointing back at the sign's spot, and the
                // sign then faces away from that wall.
                if (!level.getBlockState(wall).isFaceSturdy(level, wall, d.getOpposite())) continue;
                BlockState state = Blocks.OAK_WALL_SIGN.defaultBlockState()
                        .setValue(WallSignBlock.FACING, d.getOpposite());
                if (!state.canSurvive(level, pos)) continue;
                // The first horizontal direction with a suitable wall wins, and the loop returns
                // immediately after placing one sign.
                place(level, pos, state, player);
                sd.signs.add(new Entry(level.dimension().location(), pos.immutable(),
                        player.getUUID(), level.getGameTime()));
                sd.setDirty();
                return true;
            }
        }
        return false;
    }

    private static void place(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
        level.setBlock(pos, state, Block.UPDATE_ALL);
        if (!(level.getBlockEntity(pos) instanceof SignBlockEntity sign)) return;
        // Picks a variant from 1 to POOL, and each of its four line keys receives the player's
        // name as an argument.
        int variant = 1 + level.getRandom().nextInt(POOL);
        Component[] lines = new Component[4];
        for (int i = 0; i < 4; i++)
            lines[i] = Component.translatable("ghostsign.otherplayer." + variant + "." + (i + 1),
                    player.getName().getString());
        // Uses the same lines on both sides, in red, without glowing text.
        sign.setText(new SignText(lines, lines, DyeColor.RED, false), true);
        sign.setWaxed(true);      // players cannot edit it
        sign.setChanged();
        // Resends the block to clients so the new text shows without waiting for a chunk resend.
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    public static void tick(MinecraftServer server, KillerSaveData sd) {
        if (sd.signs.isEmpty()) return;
        boolean dirty = false;
        var it = sd.signs.iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            ServerLevel level = server.getLevel(net.minecraft.resources.ResourceKey.create(
                    net.minecraft.core.registries.Registries.DIMENSION, e.dim));
            // The dimension no longer exists, so the entry can never resolve and is dropped
            // without touching any block.
            if (level == null) { it.remove(); dirty = true; continue; }
            // Entries in unloaded chunks are kept unchanged, so an expired sign is only removed
            // once its chunk loads again.
            if (!level.isLoaded(e.pos)) continue;
            // The sign was broken or replaced, so only the record is dropped.
            if (!(level.getBlockState(e.pos).getBlock() instanceof WallSignBlock)) { it.remove(); dirty = true; continue; }
            // Expired signs disappear silently, without the sound and smoke used by vanish.
            if (level.getGameTime() - e.created > LIFETIME) {
                level.removeBlock(e.pos, false); it.remove(); dirty = true; continue;
            }
            ServerPlayer player = server.getPlayerList().getPlayer(e.player);
            // An offline player, or one in another dimension, freezes the entry, so its away count
            // does not grow.
            if (player == null || player.level() != level) continue;
            // Counts as looking only within 14 blocks of the sign's centre and when Visibility
            // reports its base point as visible.
            boolean near = player.distanceToSqr(e.pos.getX() + 0.5, e.pos.getY() + 0.5, e.pos.getZ() + 0.5) < 14 * 14;
            boolean looking = near && Visibility.pointVisible(player, Vec3.atBottomCenterOf(e.pos));
            if (!e.seen) {
                // the first look only marks it as seen
                if (looking) { e.seen = true; e.away = 0; dirty = true; }
                continue;
            }
            if (looking) {
                // Vanishing needs at least 3 counted passes without looking since the last look; a
                // shorter glance away just resets the count to 0.
                if (e.away >= 3) {      // looked back after looking away
                    vanish(level, e.pos);
                    it.remove();
                    dirty = true;
                } else {
                    e.away = 0;
                }
            } else {
                e.away++;
            }
        }
        // Marks the director's save data as dirty rather than the passed-in object; if no director
        // exists, the changes stay unflagged.
        if (dirty) { KillerDirector dir = KillerDirector.get(); if (dir != null) dir.saveData().setDirty(); }
    }

    private static void vanish(ServerLevel level, BlockPos pos) {
        level.removeBlock(pos, false);
        level.playSound(null, pos, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 0.7f, 0.6f);
        level.playSound(null, pos, dev.otherplayer.registry.ModSounds.WHISPER.get(),
                SoundSource.BLOCKS, 0.5f, 0.7f);
        level.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                14, 0.25, 0.3, 0.25, 0.01);
    }
}
