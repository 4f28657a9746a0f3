// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent (not the real game).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A named sound; range 16 blocks unless fixed. */
public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean fixed;

    private SoundEvent(ResourceLocation location, float range, boolean fixed) {
        this.location = location;
        this.range = range;
        this.fixed = fixed;
    }

    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id, 16f, false); }

    public ResourceLocation m_11660_() { return location; }
    public ResourceLocation getLocation() { return m_11660_(); }
    /** getRange: how far the sound carries at this volume. */
    public float getRange(float volume) { return fixed ? range : volume > 1f ? 16f * volume : 16f; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
