package dev.otherplayer.block;

import dev.otherplayer.codex.CodexChapter;
import dev.otherplayer.codex.CodexProgress;
import dev.otherplayer.director.KillerDirector;
import dev.otherplayer.mind.Env;
import dev.otherplayer.network.ModNetwork;
import dev.otherplayer.network.ScarePacket;
import dev.otherplayer.registry.ModBlocks;
import dev.otherplayer.registry.ModItems;
import dev.otherplayer.registry.ModSounds;
import dev.otherplayer.ritual.Awards;
import dev.otherplayer.ritual.Offering;
import dev.otherplayer.ritual.Sigil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** The altar at the centre of the ring. It holds the offerings; once lit it paints
 *  the sigil around itself and runs the timed ritual that ends in a summon.
 *
 *  There are two tiers: the small ritual needs only the required offerings, the
 *  great ritual needs every optional offering as well and runs longer, wider and
 *  louder. */
public class HollowAltarBlockEntity extends BlockEntity {
    /** Length of the small ritual, in ticks. */
    public static final int DURATION = 320;
    /** Length of the great ritual, in ticks. */
    public static final int GREAT_DURATION = 720;

    /**
     * The summon tick must stay below the matching duration: 240 < 320 and 600 < 720. Otherwise
     * the ritual ends before anything is summoned. The build-up particles also start 28 ticks
     * earlier.
     */
    private static final int SUMMON_TICK = 240;
    private static final int GREAT_SUMMON_TICK = 600;
    /** Sigil radius of the small ritual. */
    public static final int RADIUS = 4;
    /** Sigil radius of the great ritual. */
    public static final int GREAT_RADIUS = 9;
    /** Ticks after a ritual ends before the altar can be lit again. */
    private static final int COOLDOWN = 6000;

    private static final DustParticleOptions RED =
            new DustParticleOptions(new Vector3f(0.62f, 0.03f, 0.04f), 1.3f);
    private static final DustParticleOptions DARK_RED =
            new DustParticleOptions(new Vector3f(0.30f, 0.00f, 0.02f), 1.0f);
    /** Chalk-white dust for marks painted in chalk. */
    private static final DustParticleOptions CHALK =
            new DustParticleOptions(new Vector3f(0.92f, 0.92f, 0.90f), 1.0f);

    /** Pending fire cleanups after lightning strikes: {tick to clear at, strike position}. */
    private final List<Object[]> fireCleanups = new ArrayList<>();
    /**
     * There is one slot per Offering, indexed by ordinal. After construction a slot is never null,
     * only empty. Reordering Offering shifts which saved slot loads into which kind.
     */
    private final ItemStack[] offerings = new ItemStack[Offering.values().length];
    /** Ticks since ignition; -1 = not burning. */
    private int ritualTick = -1;
    /** Whether the running ritual is the great one. Decides the duration and the radii. */
    private boolean greater;
    /** Whether the sigil has finished painting. */
    private boolean sigilDrawn;
    @Nullable
    private UUID ritualPlayer;
    /**
     * This is game time in ticks before which ignition is refused. It is saved and loaded on both
     * sides.
     */
    private long cooldownUntil;

    /** Marks still to be painted; null when nothing is being painted. Server-only. */
    @Nullable
    private List<Sigil.Mark> paintQueue;
    private int paintIndex;
    private boolean paintBlood;
    private int paintDelay;
    private int paintRate = 1;

    public HollowAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.HOLLOW_ALTAR_BE.get(), pos, state);
        // Every slot starts empty, so the emptiness checks below never meet null.
        Arrays.fill(offerings, ItemStack.f_41583_);
    }

    public ItemStack getOffering(int slot) {
        return offerings[slot];
    }

    public int getRitualTick() {
        return ritualTick;
    }

    public boolean isGreater() {
        return greater;
    }

    /** Whether the sigil has been fully painted. */
    public boolean isSigilDrawn() {
        return sigilDrawn;
    }

    public static int durationOf(boolean great) {
        return great ? GREAT_DURATION : DURATION;
    }

    // ------------------------------------------------------------------------------------
    // The offering loop
    // ------------------------------------------------------------------------------------

    /** A player used the altar: ignite, take an offering back, show the status, or deposit. */
    public InteractionResult interact(Player player, ItemStack held) {
        // On the client, or for a non-server player, the interaction is passed on untouched.
        if (!(f_58857_ instanceof ServerLevel s) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.PASS;
        }
        if (ritualTick >= 0) {
            // Burning: nothing can be changed until it ends.
            return InteractionResult.CONSUME;
        }
        // Chalk is passed on to the item, which starts the chalk sigil.
        if (held.m_150930_(ModItems.CHALK.get())) return InteractionResult.PASS;

        if (held.m_150930_(Items.f_42409_) || held.m_150930_(Items.f_42613_)) {
            return tryIgnite(s, sp, held);
        }

        if (held.m_41619_()) {
            // Sneaking takes back the last filled slot; otherwise show the status.
            if (player.m_6144_()) {
                // The scan runs from the last ordinal down, so repeated sneaking returns offerings
                // in reverse kind order.
                for (int i = offerings.length - 1; i >= 0; i--) {
                    if (!offerings[i].m_41619_()) {
                        ItemStack back = offerings[i];
                        offerings[i] = ItemStack.f_41583_;
                        // If the inventory cannot take the stack, it is dropped at the player
                        // instead.
                        if (!sp.m_150109_().m_36054_(back)) {
                            sp.m_36176_(back, false);
                        }
                        s.m_5594_(null, f_58858_, SoundEvents.f_12404_, SoundSource.BLOCKS, 0.8f, 0.8f);
                        sync();
                        m_6596_();
                        return InteractionResult.CONSUME;
                    }
                }
            } else {
                status(sp);
            }
            return InteractionResult.CONSUME;
        }

        // Deposit the offering.
        Offering kind = Offering.of(held);
        if (kind == null) {
            sp.m_5661_(Component.m_237115_("altar.otherplayer.refuses"), true);
            return InteractionResult.CONSUME;
        }
        // Each kind takes a single item. A second item of a filled kind is refused and stays in
        // hand.
        if (!offerings[kind.ordinal()].m_41619_()) {
            sp.m_5661_(Component.m_237115_("altar.otherplayer.already"), true);
            return InteractionResult.CONSUME;
        }
        // One item is stored; the held stack is shrunk below only when the player's ability flag
        // is off.
        offerings[kind.ordinal()] = held.m_255036_(1);
        CodexProgress.unlock(sp, CodexChapter.OFFERINGS);
        CodexProgress.unlock(sp, CodexChapter.RITUAL);
        if (!sp.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        s.m_5594_(null, f_58858_, SoundEvents.f_12404_, SoundSource.BLOCKS, 1.0f, 0.6f);
        s.m_8767_(ParticleTypes.f_123746_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.1,
                f_58858_.m_123343_() + 0.5, 6, 0.2, 0.1, 0.2, 0.02);

        sp.m_5661_(Component.m_237110_(baseComplete() ? "altar.otherplayer.ready"
                : "altar.otherplayer.needs", missingNames()), true);
        sync();
        m_6596_();
        return InteractionResult.CONSUME;
    }

    private void status(ServerPlayer p) {
        Component line = Component.m_237119_();
        for (Offering o : Offering.values()) {
            boolean has = !offerings[o.ordinal()].m_41619_();
            line = line.m_6881_().m_7220_(Component.m_237115_("altar.otherplayer.offering." + o.key))
                    .m_7220_(Component.m_237113_(has ? " ✔  " : (o.required ? " ✖  " : " ·  ")));
        }
        p.m_5661_(line, true);
        p.m_5661_(Component.m_237110_(baseComplete() ? "altar.otherplayer.ready"
                : "altar.otherplayer.needs", missingNames()), false);
    }

    private Component missingNames() {
        Component out = Component.m_237119_();
        boolean first = true;
        for (Offering o : Offering.values()) {
            if (o.required && offerings[o.ordinal()].m_41619_()) {
                if (!first) out = out.m_6881_().m_7220_(Component.m_237113_(", "));
                out = out.m_6881_().m_7220_(Component.m_237115_("altar.otherplayer.offering." + o.key));
                first = false;
            }
        }
        return out;
    }

    private boolean baseComplete() {
        for (Offering o : Offering.values()) {
            if (o.required && offerings[o.ordinal()].m_41619_()) return false;
        }
        return true;
    }

    private int extras() {
        int n = 0;
        for (Offering o : Offering.values()) {
            if (!o.required && !offerings[o.ordinal()].m_41619_()) n++;
        }
        return n;
    }

    private static int extraCount() {
        int n = 0;
        for (Offering o : Offering.values()) {
            if (!o.required) n++;
        }
        return n;
    }

    private InteractionResult tryIgnite(ServerLevel level, ServerPlayer p, ItemStack held) {
        KillerDirector d = KillerDirector.get();

        // Every required offering must be in place — otherwise the message names what is missing.
        if (!baseComplete()) {
            p.m_5661_(Component.m_237110_("altar.otherplayer.incomplete", missingNames()), true);
            return InteractionResult.CONSUME;
        }
        // The optional offerings are all-or-nothing; a partial set is refused and kept.
        int extras = extras();
        // Partial optional sets are refused. With three optional kinds, for example, one or two
        // filled slots refuse ignition; zero or three are accepted.
        if (extras > 0 && extras < extraCount()) {
            p.m_5661_(Component.m_237115_("altar.otherplayer.partial"), true);
            return InteractionResult.CONSUME;
        }
        // With every optional offering it is the great ritual.
        boolean great = extras == extraCount();
        if (level.m_46467_() < cooldownUntil) {
            p.m_5661_(Component.m_237115_("altar.otherplayer.cold"), true);
            return InteractionResult.CONSUME;
        }
        // Only at night.
        if (!Env.isNight(level)) {
            p.m_5661_(Component.m_237115_("altar.otherplayer.day"), true);
            return InteractionResult.CONSUME;
        }
        // Only when a director exists and no body is out already.
        if (d == null || d.body() != null) {
            p.m_5661_(Component.m_237115_("altar.otherplayer.occupied"), true);
            return InteractionResult.CONSUME;
        }

        // Nothing is spent until every check above has passed, so a refused ignition costs the
        // player nothing. One igniting item is used up by count, the other takes one point of
        // damage.
        if (!p.m_150110_().f_35937_) {
            if (held.m_150930_(Items.f_42613_)) {
                held.m_41774_(1);
            } else {
                held.m_41622_(1, p, e -> e.m_21190_(InteractionHand.MAIN_HAND));
            }
        }
        startRitual(level, p, great);
        return InteractionResult.CONSUME;
    }

    /** Light the altar as the small ritual. */
    public void startRitual(ServerLevel level, ServerPlayer starter) {
        startRitual(level, starter, false);
    }

    /** Light the altar: spend the offerings, start painting the sigil and start the ritual clock. */
    public void startRitual(ServerLevel level, ServerPlayer starter, boolean great) {
        // The offerings are consumed in place, not dropped; the stacks are discarded.
        for (int i = 0; i < offerings.length; i++) offerings[i] = ItemStack.f_41583_;
        greater = great;
        ritualPlayer = starter.m_20148_();
        ritualTick = 0;

        paintQueue = Sigil.build(great ? GREAT_RADIUS : RADIUS);
        paintIndex = 0;
        paintBlood = true;
        // Painting starts after this many ticks: 8 for the great ritual, 20 for the small one.
        paintDelay = great ? 8 : 20;
        paintRate = 1;

        level.m_7731_(f_58858_, m_58900_().m_61124_(HollowAltarBlock.LIT, true), 3);
        level.m_5594_(null, f_58858_, SoundEvents.f_215781_, SoundSource.AMBIENT,
                great ? 2.2f : 1.6f, great ? 0.45f : 0.55f); // louder and deeper for the great ritual
        level.m_5594_(null, f_58858_, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0f, 0.6f);

        // The great ritual brings a thunderstorm.
        if (great) {
            // This starts thunder and rain lasting 6000 ticks, with no clear spell beforehand.
            level.m_8606_(0, 6000, true, true);
        }

        // nearby() compares squared distances, so 80 and 48 are the radii in blocks.
        for (var near : nearby(level, great ? 80 : 48)) {
            ModNetwork.sendScare(near, ScarePacket.Type.RITUAL, durationOf(great));
        }

        Awards.grant(starter, great ? "great_ritual" : "ritual");
        sync();
        m_6596_();
    }

    /** Start painting the chalk sigil around an idle altar. False while a ritual burns or a paint
     *  queue runs. */
    public boolean startChalk(ServerLevel level, ServerPlayer player) {
        if (ritualTick >= 0 || paintQueue != null) return false;
        paintQueue = Sigil.build(RADIUS);
        paintIndex = 0;
        paintBlood = false;
        paintDelay = 10;
        paintRate = 1;
        sigilDrawn = false;
        m_6596_();
        return true;
    }

    /** Fill the required offerings, for tests. */
    public void fillForTest() {
        offerings[Offering.BLOOD.ordinal()] = new ItemStack(ModItems.BLOOD_VIAL.get());
        offerings[Offering.SHARD.ordinal()] = new ItemStack(ModItems.MASK_SHARD.get());
        offerings[Offering.CANDLE.ordinal()] = new ItemStack(Items.f_151082_);
        offerings[Offering.NAME.ordinal()] = new ItemStack(Items.f_42615_);
        sync();
    }

    /** Fill the optional offerings as well, for tests of the great ritual. */
    public void fillGreatForTest() {
        fillForTest();
        offerings[Offering.DUST.ordinal()] = new ItemStack(ModItems.GRAVE_DUST.get());
        offerings[Offering.SKULL.ordinal()] = new ItemStack(Items.f_42678_);
        offerings[Offering.EYE.ordinal()] = new ItemStack(Items.f_42545_);
        sync();
    }

    /** Drop the stored offerings into the world and empty the altar. */
    public void dropOfferings() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        for (int i = 0; i < offerings.length; i++) {
            if (!offerings[i].m_41619_()) {
                Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1,
                        f_58858_.m_123343_() + 0.5, offerings[i]);
            }
            offerings[i] = ItemStack.f_41583_;
        }
    }

    // ------------------------------------------------------------------------------------
    // Painting the sigil — mark by mark, on a timer
    // ------------------------------------------------------------------------------------

    /** Paint the next marks once the start delay has run out. */
    private void paintTick(ServerLevel level) {
        if (paintQueue == null) return;
        if (paintDelay > 0) {
            paintDelay--;
            return;
        }
        // At most paintRate marks are laid per tick, never past the end of the queue.
        for (int n = 0; n < paintRate && paintIndex < paintQueue.size(); n++) {
            placeMark(level, paintQueue.get(paintIndex++));
        }
        if (paintIndex >= paintQueue.size()) {
            if (!paintBlood) {
                sigilDrawn = true;
                level.m_5594_(null, f_58858_, SoundEvents.f_144243_,
                        SoundSource.BLOCKS, 1.0f, 0.6f);
                sync();
            }
            // Dropping the queue stops paintTick from doing further work until a new ritual builds
            // one.
            paintQueue = null;
            m_6596_();
        }
    }

    /** Lay one mark: scanning down from three above to four below the altar, it takes
     *  the first cell that is free (air, an existing mark or salt line, or a replaceable
     *  non-liquid block) and has sturdy ground beneath. If there is none, or the chunk
     *  is not loaded, nothing is placed. */
    private void placeMark(ServerLevel level, Sigil.Mark m) {
        int x = f_58858_.m_123341_() + m.dx();
        int z = f_58858_.m_123343_() + m.dz();
        // Shifting x and z right by 4 gives chunk coordinates. A mark over an unloaded chunk is
        // skipped, not forced to load, and it is not retried.
        if (!level.m_7232_(x >> 4, z >> 4)) return;
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        // The scan covers eight layers, from y+3 down to y-4 inclusive. It runs top-down, so the
        // highest free cell with sturdy ground wins.
        for (int y = f_58858_.m_123342_() + 3; y >= f_58858_.m_123342_() - 4; y--) {
            mp.m_122178_(x, y, z);
            BlockState here = level.m_8055_(mp);
            boolean free = here.m_60795_()
                    || here.m_60713_(ModBlocks.RITUAL_MARK.get())
                    || here.m_60713_(ModBlocks.SALT_LINE.get())
                    || (here.m_247087_() && !here.m_278721_() && here.m_60819_().m_76178_());
            if (!free) continue;
            BlockState below = level.m_8055_(mp.m_7495_());
            if (below.m_60783_(level, mp.m_7495_(), Direction.UP)) {
                // Blood variants first; the chalk variants follow them, offset by 4.
                int variant = paintBlood ? m.kind() : (4 + m.kind());
                level.m_7731_(mp, ModBlocks.RITUAL_MARK.get().m_49966_()
                        .m_61124_(RitualMarkBlock.VARIANT, variant), 3);
                level.m_8767_(paintBlood ? RED : CHALK, x + 0.5, y + 0.1, z + 0.5,
                        3, 0.2, 0.05, 0.2, 0.0);
                // paintIndex has already been advanced past this mark, so the sound plays on queue
                // positions 5, 11, 17 and so on: one mark in six.
                if (paintIndex % 6 == 0) {
                    level.m_5594_(null, mp, SoundEvents.f_12334_, SoundSource.BLOCKS, 0.5f,
                            paintBlood ? 0.5f : 1.5f);
                }
                return;
            }
        }
    }

    // ------------------------------------------------------------------------------------
    // The ritual, tick by tick
    // ------------------------------------------------------------------------------------

    public static void tick(Level level, BlockPos pos, BlockState state, HollowAltarBlockEntity be) {
        // The server paints even when no ritual is burning, so a queue keeps draining on its own.
        // The client only counts ritualTick forward so its visuals advance between syncs; each
        // sync overwrites that count.
        if (level instanceof ServerLevel s) {
            be.paintTick(s);
            if (be.ritualTick >= 0) be.serverTick(s, pos);
        } else if (be.ritualTick >= 0) {
            be.ritualTick++;
        }
    }

    private List<ServerPlayer> nearby(ServerLevel level, double r) {
        return level.m_8795_(p -> p.m_20275_(f_58858_.m_123341_() + 0.5,
                f_58858_.m_123342_(), f_58858_.m_123343_() + 0.5) < r * r);
    }

    /** Advances the ritual by one tick; {@code t} is the tick index from ignition. */
    private void serverTick(ServerLevel level, BlockPos pos) {
        // t is the value before the increment, so the first server tick runs with t = 0 while
        // ritualTick already reads 1.
        int t = ritualTick++;
        final boolean great = greater;
        final int duration = durationOf(great);
        final int summonTick = great ? GREAT_SUMMON_TICK : SUMMON_TICK;
        // The effects are pulled 0.4 inside the sigil radius: 3.6 for the small ritual and 8.6 for
        // the great one.
        double radius = (great ? GREAT_RADIUS : RADIUS) - 0.4;
        Vec3 c = Vec3.m_82512_(pos);
        double gy = pos.m_123342_() + 0.06;
        double spin = t * (great ? 0.008 : 0.012);

        // Dust along the rim, denser as time goes on.
        if (t >= 8) {
            // The count grows with time. At t = 160 the small ring has 4 + 10 = 14 specks per
            // tick; at t = 240 the great ring has 8 + 10 = 18.
            int ring = (great ? 8 : 4) + t / (great ? 24 : 16);
            for (int i = 0; i < ring; i++) {
                double a = level.f_46441_.m_188500_() * Math.PI * 2;
                level.m_8767_(RED, c.f_82479_ + Math.cos(a) * radius, gy, c.f_82481_ + Math.sin(a) * radius,
                        1, 0, 0, 0, 0);
            }
        }
        if (t >= 40) {
            // A slowly turning five-pointed star: each chord joins a point to the one two steps on.
            int per = (great ? 4 : 2) + t / 60;
            for (int seg = 0; seg < 5; seg++) {
                double a0 = spin + seg * (Math.PI * 2 / 5);
                // Joining each point to the one two steps on draws the five-pointed star rather
                // than a pentagon.
                double a1 = spin + ((seg + 2) % 5) * (Math.PI * 2 / 5);
                for (int j = 0; j < per; j++) {
                    double u = level.f_46441_.m_188500_();
                    // u interpolates linearly between the two star points on the unit circle; the
                    // result is scaled by radius below.
                    double x = Math.cos(a0) * (1 - u) + Math.cos(a1) * u;
                    double z = Math.sin(a0) * (1 - u) + Math.sin(a1) * u;
                    level.m_8767_(j % 2 == 0 ? RED : DARK_RED,
                            c.f_82479_ + x * radius, gy, c.f_82481_ + z * radius, 1, 0, 0, 0, 0);
                }
            }
        }

        // A spiralling column above the altar, narrowing over time.
        double hr = Math.max(0.25, 1.3 - t * (great ? 0.0018 : 0.0035));
        for (int k = 0; k < (great ? 3 : 2); k++) {
            double a = t * 0.35 + k * Math.PI * 2 / (great ? 3 : 2);
            // The height rises from 0 and wraps every 40 ticks, to 2.8 blocks for the small ritual
            // and 4.5 for the great one.
            double h = (t % 40) / 40.0 * (great ? 4.5 : 2.8);
            level.m_8767_(ParticleTypes.f_123745_, c.f_82479_ + Math.cos(a) * hr, pos.m_123342_() + 1.0 + h,
                    c.f_82481_ + Math.sin(a) * hr, 1, 0, 0.02, 0, 0);
        }
        if (t % 3 == 0) {
            level.m_8767_(ParticleTypes.f_123783_, c.f_82479_, pos.m_123342_() + 1.2, c.f_82481_,
                    4, radius * 0.6, 1.4, radius * 0.6, 0);
        }

        // Whispers every two seconds, and distant thunder at fixed moments.
        if (t % 40 == 20) {
            level.m_5594_(null, pos, ModSounds.WHISPER.get(), SoundSource.AMBIENT,
                    1.4f, 0.55f + level.f_46441_.m_188501_() * 0.2f);
        }
        if (t == 90 || t == 150 || (great && (t == 330 || t == 460))) {
            level.m_5594_(null, pos, SoundEvents.f_215750_, SoundSource.AMBIENT, 1.2f, 0.5f);
        }

        // Clear the fire left by earlier lightning strikes once their time is due.
        Iterator<Object[]> it = fireCleanups.iterator();
        while (it.hasNext()) {
            Object[] cleanup = it.next();
            // An entry is due once t reaches its stored tick, which is the strike tick plus 4.
            if ((Integer) cleanup[0] <= t) {
                // The entry is removed through the iterator before clearing, which keeps this loop
                // safe while walking the list.
                it.remove();
                clearFire(level, BlockPos.m_274446_((Vec3) cleanup[1]), 7);
            }
        }

        // Put out nearby campfires and candles.
        if (t == (great ? 100 : 60)) extinguish(level, pos, great ? 22 : 12);

        // Darkness for the players around the ring.
        if (t == (great ? 200 : 120)) {
            for (ServerPlayer p : nearby(level, great ? 44 : 24)) {
                p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, great ? 700 : 220, 0, false, false));
            }
        }

        // The spot is recomputed every tick from the current target, so it follows the target
        // around the ring until the summon tick.
        Vec3 spot = summonSpot(level, c);
        // Lightning comes at 200 for the small ritual and at 300, 420 and 520 for the great one.
        // All of these fall before the summon tick.
        if (t == (great ? 300 : 200) || (great && (t == 420 || t == 520))) {
            // Visual-only lightning: at the summon spot, or for the great ritual at a random
            // point outside the ring. Any fire around it is cleared a few ticks later.
            Vec3 at = great
                    ? ringPoint(c, radius + 2.0, level.f_46441_.m_188500_() * Math.PI * 2, level)
                    : spot;
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_6027_(at.f_82479_, at.f_82480_, at.f_82481_);
                bolt.m_20874_(true);
                level.m_7967_(bolt);
                fireCleanups.add(new Object[]{t + 4, at});
            }
            for (var near : nearby(level, 48)) {
                ModNetwork.sendScare(near, ScarePacket.Type.WHITEOUT, 22);
                ModNetwork.sendScare(near, ScarePacket.Type.SHAKE, great ? 60 : 36);
            }
        }

        // This is the build-up window: ticks 212–239 for the small ritual and 572–599 for the
        // great one.
        if (t >= summonTick - 28 && t < summonTick) {
            // Build-up at the summon spot.
            for (int i = 0; i < 6; i++) {
                level.m_8767_(ParticleTypes.f_123746_, spot.f_82479_ + level.f_46441_.m_188583_() * 0.35,
                        spot.f_82480_ + level.f_46441_.m_188500_() * 2.2,
                        spot.f_82481_ + level.f_46441_.m_188583_() * 0.35,
                        1, 0, 0.05, 0, 0.01);
            }
            level.m_8767_(ParticleTypes.f_123755_, spot.f_82479_, spot.f_82480_ + 1.0, spot.f_82481_,
                    3, 0.3, 0.9, 0.3, 0.01);
        }

        if (t == summonTick) {
            ServerPlayer target = target(level);
            KillerDirector d = KillerDirector.get();
            level.m_8767_(ParticleTypes.f_123755_, spot.f_82479_, spot.f_82480_ + 1.0, spot.f_82481_,
                    40, 0.4, 0.9, 0.4, 0.05);
            level.m_6263_(null, spot.f_82479_, spot.f_82480_, spot.f_82481_, ModSounds.SPOT.get(),
                    SoundSource.HOSTILE, 2.0f, 0.7f);
            // If there is no target or no director, the summon is skipped, but the ritual still
            // burns until the duration ends.
            if (target != null && d != null) d.summon(level, target, spot, great);
        }

        // Because t is taken before the increment, the closing tick is t = duration: 320 for the
        // small ritual, 720 for the great one. The cooldown of 6000 ticks counts from this tick,
        // not from ignition.
        if (t >= duration) {
            ritualTick = -1;
            ritualPlayer = null;
            greater = false;
            cooldownUntil = level.m_46467_() + COOLDOWN;
            level.m_7731_(pos, m_58900_().m_61124_(HollowAltarBlock.LIT, false), 3);
            level.m_5594_(null, pos, SoundEvents.f_12404_, SoundSource.BLOCKS, 1.0f, 0.5f);
            sync();
            m_6596_();
            return;
        }
        if (t % 10 == 0) sync(); // periodic client sync rather than every tick
    }

    /** A point {@code r} out from {@code c} at angle {@code a}, on the surface there; if
     *  that surface is more than six blocks from the altar's height, the altar's height
     *  is used instead. */
    private Vec3 ringPoint(Vec3 c, double r, double a, ServerLevel level) {
        double x = c.f_82479_ + Math.cos(a) * r;
        double z = c.f_82481_ + Math.sin(a) * r;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(x), (int) Math.floor(z));
        // The surface is used only if it lies within six blocks of the altar's height. Otherwise
        // the altar's height is used, so a cliff or pit does not throw the point far off.
        if (Math.abs(y - f_58858_.m_123342_()) > 6) y = f_58858_.m_123342_();
        return new Vec3(x, y, z);
    }

    /** The player who lit the altar if alive and not spectating; otherwise the nearest
     *  such player within 30 blocks, or null. */
    @Nullable
    private ServerPlayer target(ServerLevel level) {
        // The starter is preferred at any distance; the 30-block limit applies only to the
        // fallback search.
        if (ritualPlayer != null && level.m_46003_(ritualPlayer) instanceof ServerPlayer p
                && p.m_6084_() && !p.m_5833_()) {
            return p;
        }
        ServerPlayer best = null;
        // Squared distances are compared to avoid a square root: 30 blocks becomes 900.
        double bestDistSq = 30 * 30;
        for (ServerPlayer p : level.m_6907_()) {
            double d = p.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_(), f_58858_.m_123343_() + 0.5);
            if (!p.m_5833_() && p.m_6084_() && d < bestDistSq) {
                bestDistSq = d;
                best = p;
            }
        }
        return best;
    }

    /** Where the summon appears: just outside the ring, on the far side of the altar
     *  from the target, on the surface (or at the altar's height if that is too far off). */
    private Vec3 summonSpot(ServerLevel level, Vec3 c) {
        ServerPlayer p = target(level);
        Vec3 dir = new Vec3(1, 0, 0);
        if (p != null) {
            // The vector runs from the target to the centre, flattened to the horizontal, so the
            // spot lands on the far side of the altar.
            Vec3 d = c.m_82546_(p.m_20182_()).m_82542_(1, 0, 1);
            // Below 0.5 blocks of horizontal offset (squared length 0.25), the default +x
            // direction is kept rather than normalising a near-zero vector.
            if (d.m_82556_() > 0.25) dir = d.m_82541_();
        }
        // These are distances from the centre: 4 + 3.5 = 7.5 for the small ritual and 9 + 2.5 =
        // 11.5 for the great one. Both are just outside the sigil.
        double dist = greater ? GREAT_RADIUS + 2.5 : RADIUS + 3.5;
        double x = c.f_82479_ + dir.f_82479_ * dist;
        double z = c.f_82481_ + dir.f_82481_ * dist;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(x), (int) Math.floor(z));
        if (Math.abs(y - f_58858_.m_123342_()) > 6) y = f_58858_.m_123342_();
        return new Vec3(x, y, z);
    }

    /** Remove fire blocks around {@code centre} and put out burning item entities there. */
    private static void clearFire(ServerLevel level, BlockPos centre, int r) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            // The box spans 10 layers vertically; at r = 7 it is 15 × 10 × 15 blocks around the
            // strike.
            for (int dy = -3; dy <= 6; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    m.m_122178_(centre.m_123341_() + dx, centre.m_123342_() + dy, centre.m_123343_() + dz);
                    BlockState s = level.m_8055_(m);
                    if (s.m_60713_(Blocks.f_50083_)) {
                        level.m_7731_(m, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
        // Item entities are searched in the strike's block box grown by r on every side.
        for (ItemEntity ie : level.m_45976_(ItemEntity.class, new AABB(centre).m_82400_(r))) {
            ie.m_20095_();
        }
    }

    /** Put out every lit campfire, candle and candle cake within {@code r} of {@code pos}. */
    private static void extinguish(ServerLevel level, BlockPos pos, int r) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -4; dy <= 6; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    m.m_122178_(pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz);
                    BlockState s = level.m_8055_(m);
                    // Only lit blocks of these three kinds are changed; other blocks with the same
                    // property are left alone.
                    if (s.m_61138_(BlockStateProperties.f_61443_) && s.m_61143_(BlockStateProperties.f_61443_)
                            && (s.m_60734_() instanceof CampfireBlock || s.m_60734_() instanceof CandleBlock
                            || s.m_60734_() instanceof CandleCakeBlock)) {
                        level.m_7731_(m, s.m_61124_(BlockStateProperties.f_61443_, false), 3);
                        level.m_8767_(ParticleTypes.f_123762_, m.m_123341_() + 0.5, m.m_123342_() + 0.8,
                                m.m_123343_() + 0.5, 6, 0.1, 0.1, 0.1, 0.02);
                        level.m_5594_(null, m, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.6f, 0.7f);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------
    // Sync
    // ------------------------------------------------------------------------------------

    private void sync() {
        // This sends the block update only on the server; the client side never starts one.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ------------------------------------------------------------------------------------
    // Persistence
    // ------------------------------------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        // The slots are written in ordinal order, including empty ones, so the list length matches
        // the enum.
        for (ItemStack s : offerings) list.add(s.m_41739_(new CompoundTag()));
        tag.m_128365_("Offerings", list);
        tag.m_128405_("Ritual", ritualTick);
        tag.m_128379_("Greater", greater);
        tag.m_128379_("Sigil", sigilDrawn);
        tag.m_128356_("Cooldown", cooldownUntil);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Type 10 selects compound entries. Entries missing from a shorter list load as empty
        // slots.
        ListTag list = tag.m_128437_("Offerings", 10);
        for (int i = 0; i < offerings.length; i++) {
            offerings[i] = i < list.size() ? ItemStack.m_41712_(list.m_128728_(i)) : ItemStack.f_41583_;
        }
        boolean client = f_58857_ != null && f_58857_.f_46443_;
        // The client takes the synced ritual state; a loaded server copy never resumes a ritual; one
        // cut short by a reload closes on its first tick, which puts the altar out and starts the
        // cooldown.
        ritualTick = client ? tag.m_128451_("Ritual") : tag.m_128451_("Ritual") >= 0 ? DURATION : -1;
        greater = client && tag.m_128471_("Greater");
        // Unlike the ritual state, the sigil flag and the cooldown are restored on both sides.
        sigilDrawn = tag.m_128471_("Sigil");
        cooldownUntil = tag.m_128454_("Cooldown");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The update tag carries the full saved state, offerings included, so the client can show
        // what the altar holds.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
