// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags (not the real game).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    /** Damage that ignores invulnerability (the void, /kill). */
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY =
            TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", "bypasses_invulnerability"));
    public static final TagKey<DamageType> f_268738_ = BYPASSES_INVULNERABILITY;
}
