// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance (not the real game).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    ResourceLocation m_7904_();

    SoundSource m_8070_();

    float getVolume();

    float getPitch();

    boolean isLooping();

    int getDelay();

    boolean isRelative();

    double getX();

    double getY();

    double getZ();

    default boolean m_7784_() { return false; }
}
