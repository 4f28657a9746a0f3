// Stand-in for Minecraft's net.minecraft.world.item.AxeItem (not the real game).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Minecraft's axe, using this one on a log strips nothing.
 */
public class AxeItem extends TieredItem {
    private final float attackDamage;

    public AxeItem(Tier tier, float damage, float attackSpeed, Properties p) {
        super(tier, p);
        this.attackDamage = damage + tier.getAttackDamageBonus();
    }

    @Override public float getAttackDamageBonus() { return attackDamage; }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, e -> e.broadcastBreakEvent(EquipmentSlot.MAINHAND));
        return true;
    }
}
