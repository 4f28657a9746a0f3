/*
 * Supplies one armour material whose properties are all fixed constants. The values that take an
 * armour piece type ignore it, and the repair ingredient is looked up from the mod's item registry
 * on each call.
 */
package dev.otherplayer.item;

import dev.otherplayer.registry.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Armour material of the Stalker Mask.
 */
public enum ModArmorMaterials implements ArmorMaterial {
    STALKER_MASK;

    /**
     * Both type-taking methods return the same number for every armour piece, so all pieces of
     * this material share identical figures.
     */
    @Override public int m_266425_(ArmorItem.Type type) { return 165; }
    @Override public int m_7366_(ArmorItem.Type type) { return 2; }
    @Override public int m_6646_() { return 18; }
    @Override public SoundEvent m_7344_() { return SoundEvents.f_11678_; }
    // Repaired with essence.
    @Override public Ingredient m_6230_() { return Ingredient.m_43929_(ModItems.ESSENCE.get()); }
    /**
     * The namespace in this string matches the mod id used by the other event subscribers.
     */
    @Override public String m_6082_() { return "otherplayer:stalker_mask"; }
    @Override public float m_6651_() { return 0.0F; }
    @Override public float m_6649_() { return 0.0F; }
}
