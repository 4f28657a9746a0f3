// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (not the real game).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Access to every registry by its key; the stand-in has one shared set of registries. */
public final class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    private RegistryAccess() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return (Registry<E>) Registry.byKey((ResourceKey) key);
    }
}
