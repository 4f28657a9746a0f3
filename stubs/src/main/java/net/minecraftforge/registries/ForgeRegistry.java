// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry (not the real game).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A Forge view over a vanilla Registry (the same object BuiltInRegistries holds). */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> registry;

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        this.registry = Registry.byKey(key);
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override public ResourceLocation getRegistryName() { return key.m_135782_(); }

    @Override
    public void register(ResourceLocation id, V value) { registry.register(id, value); }

    @Override public boolean containsKey(ResourceLocation id) { return registry.containsKey(id); }

    @Override @Nullable public V getValue(ResourceLocation id) { return registry.get(id); }

    @Override @Nullable public ResourceLocation getKey(V value) { return registry.getKey(value); }

    @Override
    public Collection<V> getValues() {
        // Each call copies the registry into a new list, so getValues and iterator() see a
        // snapshot; Forge returns an unmodifiable view instead.
        Collection<V> out = new ArrayList<>();
        registry.forEach(out::add);
        return out;
    }

    @Override public Iterator<V> iterator() { return getValues().iterator(); }

    @Override public String toString() { return "ForgeRegistry[" + getRegistryName() + "]"; }
}
