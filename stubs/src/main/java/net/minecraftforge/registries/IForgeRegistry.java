// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry (not the real game).
package net.minecraftforge.registries;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    @Nullable V getValue(ResourceLocation key);

    @Nullable ResourceLocation getKey(V value);

    Collection<V> getValues();
}
