// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (not the real game).
package net.minecraft.world.effect;

/** A kind of status effect; what it does is applied by the entity code that checks for it. */
public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {}
}
