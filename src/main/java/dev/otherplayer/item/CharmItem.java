/*
 * One item class serves both charms, and the Kind passed in selects the branch taken on use. Ward
 * writes an expiry time through Charms and is used up. Veil writes a shorter expiry, adds a potion
 * effect for the same length, starts an item cooldown, tells the director's killer body if it is
 * in the same level, and takes one point of durability. The server does all the work, and the
 * client only gets the result.
 */
package dev.otherplayer.item;

import dev.otherplayer.director.KillerDirector;
import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.ritual.Awards;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Two charms. Ward: warded until the end of the day cycle. Veil: 3.5s veiled and invisible, 30s cooldown. */
public class CharmItem extends Item {
    public enum Kind { WARD, VEIL }
    /**
     * At 20 ticks per second, 70 ticks is 3.5 s and 600 ticks is 30 s.
     */
    public static final int VEIL_TICKS = 70, VEIL_COOLDOWN = 600;
    private final Kind kind;
    public CharmItem(Kind kind, Properties props) { super(props); this.kind = kind; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A level that is not a ServerLevel, or a player that is not a ServerPlayer, returns here,
        // so none of the state changes below run there.
        if (!(level instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        if (kind == Kind.WARD) {
            // A ward that is still active is not renewed, and the stack is kept, so a second use
            // cannot waste a charm.
            if (Charms.warded(sp)) { sp.m_5661_(Component.m_237115_("charm.otherplayer.ward.already"), true); return InteractionResultHolder.m_19100_(stack); }
            Charms.ward(sp);
            sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.7f, 1.6f);
            sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 1.0f, 0.7f);
            sl.m_8767_(ParticleTypes.f_123810_, sp.m_20185_(), sp.m_20186_() + 1, sp.m_20189_(), 30, 0.5, 0.7, 0.5, 0.03);
            sp.m_5661_(Component.m_237115_("charm.otherplayer.ward.used"), true);
            Awards.grant(sp, "ward");
            // Only the ward charm is used up on use; when f_35937_ is set, the stack stays.
            if (!sp.m_150110_().f_35937_) stack.m_41774_(1);
        } else {
            // While the cooldown from a previous veil is running, use does nothing.
            if (sp.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
            Charms.veil(sp, VEIL_TICKS);
            // The effect lasts VEIL_TICKS, like the expiry stored by Charms.veil, so both end on
            // the same tick.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19609_, VEIL_TICKS, 0, true, false));
            sp.m_36335_().m_41524_(this, VEIL_COOLDOWN);
            sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 0.5f);
            sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.4f, 1.6f);
            sl.m_8767_(ParticleTypes.f_123762_, sp.m_20185_(), sp.m_20186_() + 1, sp.m_20189_(), 25, 0.4, 0.7, 0.4, 0.02);
            KillerDirector d = KillerDirector.get();
            KillerEntity k = d == null ? null : d.body();
            // The killer is told only when the director exists, has a body, and that body is in
            // the same level as the player.
            if (k != null && k.m_9236_() == sl) k.brain.onVeil(sp);
            // The veil charm loses one point of durability per use rather than shrinking; the
            // callback runs with the hand that held it.
            stack.m_41622_(1, sp, e -> e.m_21190_(hand));
            Awards.grant(sp, "veil");
        }
        return InteractionResultHolder.m_19092_(stack, false);
    }

    /**
     * Returns true for every stack of either kind.
     */
    @Override public boolean m_5812_(ItemStack stack) { return true; }
    @Override public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        String k = kind == Kind.WARD ? "ward_charm" : "veil_charm";
        tip.add(Component.m_237115_("item.otherplayer." + k + ".tip").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
