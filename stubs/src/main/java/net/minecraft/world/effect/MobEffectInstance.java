// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance (not the real game).
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration, amplifier;
    private final boolean ambient, visible;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible;
    }

    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }

    /** Takes the stronger amplifier, or the longer duration at equal strength; true when changed. */
    public boolean update(MobEffectInstance other) {
        // The ambient and particle flags are never changed here. Minecraft's update also takes
        // them from the new instance and keeps a weaker, longer effect to resume later.
        boolean changed = false;
        if (other.amplifier > amplifier) { amplifier = other.amplifier; duration = other.duration; changed = true; }
        else if (other.amplifier == amplifier && other.duration > duration) { duration = other.duration; changed = true; }
        return changed;
    }

    /** One tick down; false once it has run out. */
    public boolean tick() { return duration == -1 || --duration > 0; }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(effect)));
        t.m_128405_("Duration", duration);
        t.m_128405_("Amplifier", amplifier);
        t.m_128379_("Ambient", ambient);
        t.m_128379_("ShowParticles", visible);
        return t;
    }

    public static MobEffectInstance load(CompoundTag t) {
        MobEffect e = BuiltInRegistries.MOB_EFFECT.get(new ResourceLocation(t.m_128461_("id")));
        return e == null ? null : new MobEffectInstance(e, t.m_128451_("Duration"), t.m_128451_("Amplifier"), t.m_128471_("Ambient"), t.m_128471_("ShowParticles"));
    }
}
