/*
 * Adds a slowing potion effect, credited to the attacker, on each hit from an iron-tier sword
 * item, and then leaves the rest of the hit to the usual sword handling.
 */
package dev.otherplayer.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/** An iron-tier knife that slows whatever it hits. */
public class KnifeItem extends SwordItem {
    /**
     * Iron tier with an attack bonus of 2 and an attack speed change of −2.2.
     */
    public KnifeItem(Properties props) { super(Tiers.IRON, 2, -2.2f, props); }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        target.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 50, 0), attacker);  // ~2.5s of slowness
        // The parent runs after the effect is applied, so it still handles the rest of the hit.
        return super.m_7579_(stack, target, attacker);
    }
}
