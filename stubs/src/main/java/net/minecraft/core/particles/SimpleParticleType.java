// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType (not the real game).
package net.minecraft.core.particles;

/** A particle with no options of its own: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    @Override public SimpleParticleType m_6012_() { return this; }
}
