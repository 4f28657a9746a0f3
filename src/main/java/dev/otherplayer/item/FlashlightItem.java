/*
 * Runs a flashlight whose charge and on/off state live in the stack's NBT. Use toggles it, and is
 * refused only when switching on with no charge and no battery. A server player-tick handler runs
 * every third tick on a lit flashlight in either hand: it drains charge, swaps in a battery or
 * switches the light off when charge runs out, and otherwise calls cast. cast traces the beam
 * against blocks and living entities, places glow blocks along and around it, tells a killer it
 * hits, and sometimes draws dust.
 */
package dev.otherplayer.item;

import dev.otherplayer.block.FlashGlowBlock;
import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * The flashlight. While on, it drains 3 charge every 3 ticks and lights the path it points at.
 * When the charge runs out, a battery from the main inventory refills it; without one it switches off.
 */
@Mod.EventBusSubscriber(modid = "otherplayer")
public class FlashlightItem extends Item {
    /**
     * Draining 3 every 3 ticks is 1 per tick, so 6000 charge lasts 6000 ticks, or 300 s at 20
     * ticks per second.
     */
    public static final int MAX_CHARGE = 6000;   // 5 minutes of continuous use
    private static final double RANGE = 26.0;

    public FlashlightItem(Properties props) { super(props); }

    public static ItemStack full() {
        ItemStack s = new ItemStack(ModItems.FLASHLIGHT.get());
        s.m_41784_().m_128405_("Charge", MAX_CHARGE);
        return s;
    }

    /**
     * A stack with no tag, or no Charge key, counts as fully charged, so a freshly created
     * flashlight shows a full bar.
     */
    public static int charge(ItemStack s) { return s.m_41782_() && s.m_41783_().m_128441_("Charge") ? s.m_41783_().m_128451_("Charge") : MAX_CHARGE; }
    public static boolean isOn(ItemStack s) { return s.m_41782_() && s.m_41783_().m_128471_("On"); }

    private static void set(ItemStack s, int charge, boolean on) {
        // Charge is always stored in 0..MAX_CHARGE, and both keys are rewritten together.
        s.m_41784_().m_128405_("Charge", Mth.m_14045_(charge, 0, MAX_CHARGE));
        s.m_41784_().m_128379_("On", on);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            boolean turnOn = !isOn(stack);
            // Switching off is always allowed. Switching on at 0 charge works when a battery is
            // present, and the next tick drops the charge to −3, which takes the battery.
            if (turnOn && charge(stack) <= 0 && !hasBattery(player)) {
                player.m_5661_(Component.m_237115_("item.otherplayer.flashlight.empty"), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11762_, SoundSource.PLAYERS, 0.5f, 0.6f);
            } else {
                set(stack, charge(stack), turnOn);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12088_, SoundSource.PLAYERS, 0.6f, turnOn ? 1.7f : 1.3f);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private static boolean hasBattery(Player p) {
        // Only the f_35974_ list is searched; consumeBattery looks through the same list, so the
        // two agree.
        for (ItemStack s : p.m_150109_().f_35974_) if (s.m_150930_(ModItems.BATTERY.get())) return true;
        return false;
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Charge is rewritten every 3 ticks, which changes the NBT; comparing only the item keeps
        // the held flashlight from replaying its equip animation each time.
        return slotChanged || !oldStack.m_150930_(newStack.m_41720_());
    }

    @Override public boolean m_142522_(ItemStack stack) { return charge(stack) < MAX_CHARGE; }
    /**
     * Bar width is scaled to 13; for example, 3000 charge gives 6.5, which rounds to 7.
     */
    @Override public int m_142158_(ItemStack stack) { return Math.round(13f * charge(stack) / MAX_CHARGE); }
    @Override public int m_142159_(ItemStack stack) {
        float f = charge(stack) / (float) MAX_CHARGE;
        return Mth.m_14169_(0.12f * f, 0.9f, 1.0f);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // Shown as a percentage; 1500 charge gives 25.
        tip.add(Component.m_237110_("item.otherplayer.flashlight.charge", Math.round(100f * charge(stack) / MAX_CHARGE))
                .m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_(isOn(stack) ? "item.otherplayer.flashlight.on" : "item.otherplayer.flashlight.off")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Runs once per tick, in the END phase, and only for server players; the check on m_5833_
        // returns early for those players.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || p.m_5833_()) return;
        if (p.f_19797_ % 3 != 0) return;
        // When both hands hold a flashlight, the main hand's is used.
        ItemStack stack = p.m_21205_().m_150930_(ModItems.FLASHLIGHT.get()) ? p.m_21205_()
                : p.m_21206_().m_150930_(ModItems.FLASHLIGHT.get()) ? p.m_21206_() : ItemStack.f_41583_;
        if (stack.m_41619_() || !isOn(stack)) return;

        int c = charge(stack) - 3;
        if (c <= 0) {
            // auto-refill: consume one battery from the main inventory, or shut off
            if (consumeBattery(p)) {
                // A refill sets the charge to full and does not carry over the remainder.
                c = MAX_CHARGE;
                p.m_5661_(Component.m_237115_("item.otherplayer.flashlight.battery"), true);
            } else {
                set(stack, 0, false);
                p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11762_, SoundSource.PLAYERS, 0.6f, 0.5f);
                p.m_5661_(Component.m_237115_("item.otherplayer.flashlight.empty"), true);
                // Returns before cast, so a light that has just gone dark casts no beam.
                return;
            }
        }
        set(stack, c, true);
        cast(p);
    }

    private static boolean consumeBattery(ServerPlayer p) {
        for (ItemStack s : p.m_150109_().f_35974_) {
            if (s.m_150930_(ModItems.BATTERY.get())) {
                // Takes from the first battery stack found; when f_35937_ is set, the battery
                // stays.
                if (!p.m_150110_().f_35937_) s.m_41774_(1);
                p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11677_, SoundSource.PLAYERS, 0.6f, 1.6f);
                return true;
            }
        }
        return false;
    }

    /** The beam: clips to blocks and living entities, places glow along it and around its end, and returns its length. */
    public static double cast(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        Vec3 eye = p.m_146892_();
        Vec3 look = p.m_20154_();
        Vec3 far = eye.m_82549_(look.m_82490_(RANGE));
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, far, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        // When nothing is hit, the beam runs its full 26-block range.
        double dist = hit.m_6662_() == HitResult.Type.MISS ? RANGE : eye.m_82554_(hit.m_82450_());

        // a living entity in the beam shortens it; a killer in the beam is notified
        EntityHitResult ent = ProjectileUtil.m_37287_(
                p, eye, eye.m_82549_(look.m_82490_(dist)),
                p.m_20191_().m_82369_(look.m_82490_(dist)).m_82400_(1.0),
                t -> t instanceof LivingEntity && !t.m_5833_(), dist * dist);
        if (ent != null) {
            // The entity search is capped at the block distance, so only entities in front of the
            // first block can shorten the beam.
            dist = eye.m_82554_(ent.m_82450_());
            if (ent.m_82443_() instanceof KillerEntity k) k.brain.onFlashlight(p);
        }

        // glow points along the beam, dimmer with distance
        for (double d = 3; d < dist - 1; d += 4) {
            Vec3 q = eye.m_82549_(look.m_82490_(d));
            FlashGlowBlock.light(level, BlockPos.m_274446_(q), Math.max(5, 12 - (int) (d * 0.25)));
        }
        // splash light on the surface the beam actually ends on
        Vec3 end = eye.m_82549_(look.m_82490_(Math.max(1.0, dist - 0.7)));
        BlockPos e = BlockPos.m_274446_(end);
        FlashGlowBlock.light(level, e, 15);
        // The end block gets 15 and its six neighbours get 12.
        for (BlockPos n : new BlockPos[]{e.m_122012_(), e.m_122019_(), e.m_122029_(), e.m_122024_(), e.m_7494_(), e.m_7495_()})
            FlashGlowBlock.light(level, n, 12);

        // The tick handler calls this only on ticks divisible by 3, so from that handler dust
        // appears on every other call.
        if (p.f_19797_ % 6 == 0) {
            var dust = new DustParticleOptions(new Vector3f(0.95f, 0.95f, 0.8f), 0.35f);
            for (double d = 4; d < dist; d += 3.5) {
                // The random sideways and vertical spread grows with d, so the beam looks wider
                // farther out.
                Vec3 q = eye.m_82549_(look.m_82490_(d)).m_82549_(look.m_82537_(new Vec3(0, 1, 0)).m_82490_((level.f_46441_.m_188500_() - 0.5) * d * 0.14));
                level.m_8767_(dust, q.f_82479_, q.f_82480_ + (level.f_46441_.m_188500_() - 0.5) * d * 0.1, q.f_82481_, 1, 0, 0, 0, 0);
            }
        }
        // The returned length is the shorter of the block hit and the entity hit, or RANGE when
        // neither is hit.
        return dist;
    }
}
