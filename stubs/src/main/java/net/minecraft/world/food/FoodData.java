// Stand-in for Minecraft's net.minecraft.world.food.FoodData (not the real game).
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;

/** Hunger and saturation; the stand-in has no exhaustion, so food only changes when eaten or set. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = Math.max(0, Math.min(20, level)); }
    public void addAdditionalSaveData(CompoundTag tag) { tag.m_128405_("foodLevel", foodLevel); tag.m_128347_("foodSaturationLevel", saturationLevel); }
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128441_("foodLevel")) { foodLevel = tag.m_128451_("foodLevel"); saturationLevel = (float) tag.m_128459_("foodSaturationLevel"); }
    }
}
