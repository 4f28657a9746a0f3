// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions (not the real game).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
    default ParticleType<?> getType() { return m_6012_(); }
}
