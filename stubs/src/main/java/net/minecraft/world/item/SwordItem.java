// Stand-in for Minecraft's net.minecraft.world.item.SwordItem (not the real game).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/** A weapon dealing its tier's bonus plus its own damage; each hit wears it by one. */
public class SwordItem extends TieredItem {
    private final float attackDamage;

    public SwordItem(Tier tier, int damage, float attackSpeed, Properties p) {
        super(tier, p);
        this.attackDamage = damage + tier.getAttackDamageBonus();
    }

    @Override public float getAttackDamageBonus() { return attackDamage; }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> e.broadcastBreakEvent(EquipmentSlot.MAINHAND));
        return true;
    }
}
