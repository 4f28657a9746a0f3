// Stand-in for Minecraft's net.minecraft.world.item.Tier (not the real game).
package net.minecraft.world.item;

public interface Tier {
    int getUses();
    float getAttackDamageBonus();
}
