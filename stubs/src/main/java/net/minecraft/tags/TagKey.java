// Stand-in for Minecraft's net.minecraft.tags.TagKey (not the real game).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A tag's name within a registry; equal by value, so other areas may keep Map&lt;TagKey, Set&gt; memberships. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return m_203882_(registry, location);
    }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
