package dev.otherplayer.item;

import dev.otherplayer.director.KillerDirector;
import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * An old radio. While held and switched on it reacts to the
 * killer: static that grows louder the closer it gets, now and then
 * a whisper when it is near, and a signal strength bar with a
 * bearing arrow.
 *
 * <p>The reception runs server-side and the sounds are sent as
 * packets to the holding player only.
 */
@Mod.EventBusSubscriber(modid = "otherplayer")
public class RadioItem extends Item {

    /** Horizontal distance within which the radio picks up the killer. */
    public static final double RANGE = 64.0;

    public RadioItem(Properties props) { super(props); }

    /**
     * A stack with no tag counts as off; the state lives only under the "On" key.
     */
    public static boolean isOn(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("On");
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            boolean on = !isOn(stack);
            stack.m_41784_().m_128379_("On", on);
            // The click pitch tells the states apart: 1.2 when switched on, 0.9 when switched off.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12088_,
                    SoundSource.PLAYERS, 0.6F, on ? 1.2F : 0.9F);
            if (on) {
                level.m_5594_(null, player.m_20183_(), ModSounds.RADIO_STATIC.get(),
                        SoundSource.PLAYERS, 0.5F, 1.0F);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Compares items, not tags, so flipping the "On" flag alone never counts as a new stack.
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Toggling does not replay the holding animation.
        return slotChanged || !oldStack.m_150930_(newStack.m_41720_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("item.otherplayer.old_radio.tip")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tip.add(Component.m_237115_(isOn(stack) ? "item.otherplayer.old_radio.on"
                        : "item.otherplayer.old_radio.off")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase, so each tick is handled once rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Runs on every 8th tick; the 48-tick check below therefore falls on every sixth run.
        if (player.f_19797_ % 8 != 0) return;

        // The main hand is checked first, so with a radio in both hands the main-hand one decides.
        ItemStack held = player.m_21205_().m_41720_() instanceof RadioItem
                ? player.m_21205_()
                : player.m_21206_().m_41720_() instanceof RadioItem
                ? player.m_21206_() : ItemStack.f_41583_;
        if (held.m_41619_() || !isOn(held)) return;

        KillerDirector director = KillerDirector.get();
        KillerEntity body = director == null ? null : director.body();
        Vec3 eye = player.m_146892_();

        // A killer in another dimension counts the same as no killer at all.
        if (body == null || body.m_9236_() != player.m_9236_()) {
            // No killer in this dimension: faint static from a random direction.
            if (player.f_19797_ % 48 == 0) {
                // A random angle puts the faint static 2.5 blocks out at eye height, giving no
                // usable bearing.
                double a = player.m_217043_().m_188500_() * Math.PI * 2.0;
                send(player, ModSounds.RADIO_STATIC.get(),
                        eye.m_82520_(Math.cos(a) * 2.5, 0.0, Math.sin(a) * 2.5), 0.12F, 0.9F);
            }
            // An empty bar is shown while nothing is in range.
            player.m_5661_(Component
                    .m_237113_("[.....]").m_130940_(ChatFormatting.DARK_GRAY), true);
            return;
        }

        double dx = body.m_20185_() - player.m_20185_();
        double dz = body.m_20189_() - player.m_20189_();
        // Horizontal distance only; height difference is ignored, matching RANGE.
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Beyond RANGE the bar is empty, but the random static of the no-killer case is not
        // played.
        if (dist > RANGE) {
            player.m_5661_(Component
                    .m_237113_("[.....]").m_130940_(ChatFormatting.DARK_GRAY), true);
            return;
        }
        // 1 at the killer, 0 at RANGE; at 16 blocks closeness is 0.75, giving static volume 0.925
        // and pitch 1.075.
        double closeness = 1.0 - dist / RANGE;

        // The bearing travels in the sound itself: it is played 3
        // blocks out towards the killer.
        Vec3 dir = new Vec3(dx, 0.0, dz).m_82541_();
        Vec3 at = eye.m_82549_(dir.m_82490_(3.0));

        // Static — louder and higher-pitched as it nears.
        send(player, ModSounds.RADIO_STATIC.get(), at,
                (float) (0.25 + closeness * 0.9), 0.85F + (float) closeness * 0.3F);

        // A fragment of a whisper, now and then, when it is close.
        if (dist < 30.0 && player.m_217043_().m_188501_() < 0.2F) {
            // At a 0.2 chance per run, one run per 8 ticks, a whisper comes about once per 40
            // ticks; at 20 blocks its volume is 0.74.
            send(player, ModSounds.WHISPER.get(), at,
                    (float) (0.4 + closeness * 0.5), 0.6F);
        }

        // Signal strength bars and a bearing arrow, coloured by strength.
        int bars = Mth.m_14045_((int) Math.ceil(closeness * 5), 1, 5);
        // At closeness 0.75, ceil(3.75) gives 4 bars, drawn as "||||." and padded with dots to
        // five.
        String strength = "|".repeat(bars) + ".".repeat(5 - bars);
        // The factor 57.29578 turns radians into degrees so the result can be compared with the
        // player's yaw.
        float yawTo = (float) (Mth.m_14136_(-dx, dz) * 57.29578);
        float relYaw = Mth.m_14177_(yawTo - player.m_146908_());
        ChatFormatting colour = bars >= 4 ? ChatFormatting.RED
                : bars >= 3 ? ChatFormatting.GOLD : ChatFormatting.GRAY;
        Component report = Component
                .m_237113_("[" + strength + "] " + arrow(relYaw)).m_130940_(colour);
        player.m_5661_(report, true);

        // Reached only while a killer in the same dimension is within RANGE.
        dev.otherplayer.ritual.Awards.grant(player, "radio");
    }

    /**
     * Eight 45° sectors: under 22.5° either way is straight ahead, from 157.5° is behind, and the
     * sign of relYaw picks the side.
     */
    private static String arrow(float relYaw) {
        float a = Math.abs(relYaw);
        if (a < 22.5F) return "\u2191";
        if (a < 67.5F) return relYaw > 0 ? "\u2197" : "\u2196";
        if (a < 112.5F) return relYaw > 0 ? "\u2192" : "\u2190";
        if (a < 157.5F) return relYaw > 0 ? "\u2198" : "\u2199";
        return "\u2193";
    }

    private static void send(ServerPlayer player, net.minecraft.sounds.SoundEvent sound,
                              Vec3 pos, float volume, float pitch) {
        player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSoundPacket(
                net.minecraft.core.registries.BuiltInRegistries.f_256894_.m_263177_(sound),
                SoundSource.PLAYERS, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                volume, pitch, player.m_217043_().m_188505_()));
    }
}
