// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions (not the real game).
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Coloured dust: an RGB colour (0..1) and a size. */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01f, Math.min(4f, scale));
    }

    public Vector3f getColor() { return color; }
    @Override public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.DUST; }
    @Override public String toString() { return "dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
