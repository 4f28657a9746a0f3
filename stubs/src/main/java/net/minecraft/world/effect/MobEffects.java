// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects (not the real game).
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class MobEffects {
    private MobEffects() {}
    /**
     * Only six effects are registered here; the game's MobEffects registers many more, such as
     * poison.
     */
    public static final MobEffect MOVEMENT_SPEED = reg("speed", MobEffectCategory.BENEFICIAL, 0x33ebff);
    public static final MobEffect f_19597_ = reg("slowness", MobEffectCategory.HARMFUL, 0x8bafe0);
    public static final MobEffect DAMAGE_RESISTANCE = reg("resistance", MobEffectCategory.BENEFICIAL, 0x9146f0);
    public static final MobEffect FIRE_RESISTANCE = reg("fire_resistance", MobEffectCategory.BENEFICIAL, 0xff9900);
    public static final MobEffect f_19609_ = reg("invisibility", MobEffectCategory.BENEFICIAL, 0xf6f6f6);
    public static final MobEffect f_216964_ = reg("darkness", MobEffectCategory.HARMFUL, 0x292721);
    public static final MobEffect INVISIBILITY = f_19609_;

    private static MobEffect reg(String id, MobEffectCategory cat, int color) {
        return Registry.register(BuiltInRegistries.MOB_EFFECT, id, new MobEffect(cat, color));
    }
}
