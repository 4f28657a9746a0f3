// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance (not the real game).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation f_119570_;
    protected final SoundSource f_119572_;
    protected final RandomSource f_235065_;
    protected float f_119573_ = 1f;
    protected float f_119574_ = 1f;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this(event.m_11660_(), source, random);
    }

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.f_119570_ = location; this.f_119572_ = source; this.f_235065_ = random;
    }

    @Override public ResourceLocation m_7904_() { return f_119570_; }
    @Override public SoundSource m_8070_() { return f_119572_; }
    /**
     * Returns the bare fields; the game scales volume and pitch by values sampled from the
     * resolved sound.
     */
    @Override public float getVolume() { return f_119573_; }
    @Override public float getPitch() { return f_119574_; }
    @Override public boolean isLooping() { return f_119578_; }
    @Override public int getDelay() { return f_119579_; }
    @Override public boolean isRelative() { return f_119582_; }
    @Override public double getX() { return f_119575_; }
    @Override public double getY() { return f_119576_; }
    @Override public double getZ() { return f_119577_; }

    @Override public String toString() { return "SoundInstance[" + f_119570_ + "]"; }
}
