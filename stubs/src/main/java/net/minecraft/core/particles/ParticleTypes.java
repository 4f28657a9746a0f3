// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes (not the real game).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** The vanilla particles the mod spawns, registered into BuiltInRegistries.PARTICLE_TYPE. */
public final class ParticleTypes {
    private ParticleTypes() {}

    private static SimpleParticleType reg(String id) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, new SimpleParticleType(false));
    }

    /**
     * DUST is a plain ParticleType in this stub, with no options codec, unlike the game, where
     * each particle type must supply one.
     */
    public static final ParticleType<DustParticleOptions> DUST =
            Registry.register(BuiltInRegistries.PARTICLE_TYPE, "dust", new ParticleType<>(false));
    public static final SimpleParticleType SMOKE = reg("smoke");
    public static final SimpleParticleType f_123745_ = reg("soul_fire_flame");
    public static final SimpleParticleType f_123746_ = reg("soul");
    public static final SimpleParticleType f_123755_ = reg("large_smoke");
    public static final SimpleParticleType f_123758_ = reg("note");
    public static final SimpleParticleType f_123762_ = SMOKE;
    public static final SimpleParticleType f_123783_ = reg("ash");
    public static final SimpleParticleType f_123810_ = reg("end_rod");
}
