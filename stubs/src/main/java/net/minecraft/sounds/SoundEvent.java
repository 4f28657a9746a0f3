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
    public static SoundEvent createVariableRangeEvent(ResourceLocation id) { return m_262824_(id); }
    public static SoundEvent m_262856_(ResourceLocation id, float range) { return new SoundEvent(id, range, true); }
    public static SoundEvent createFixedRangeEvent(ResourceLocation id, float range) { return m_262856_(id, range); }

    public ResourceLocation m_11660_() { return location; }
    public ResourceLocation getLocation() { return m_11660_(); }
    /** getRange: how far the sound carries at this volume. */
    public float m_215668_(float volume) { return fixed ? range : volume > 1f ? 16f * volume : 16f; }
    public float getRange(float volume) { return m_215668_(volume); }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
