// Stand-in for Minecraft's net.minecraft.core.Registry (not the real game).
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry: ids to values in insertion order, and back. Every registry made with a key can be found by it. */
public class Registry<T> implements Iterable<T> {
    static final Map<ResourceKey<?>, Registry<?>> ALL = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> holders = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
        ALL.putIfAbsent(key, this);
    }

    /** The registry made under this key (created empty on first use). */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        Registry<?> r = ALL.get(key);
        return r != null ? (Registry<T>) r : new Registry<>(key);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Never refuses a registration because the registry is frozen, unlike Minecraft, whose
     * registries throw once frozen.
     */
    public synchronized T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public static <T> T register(Registry<? super T> r, String path, T value) {
        // The whole string always becomes the path under the minecraft namespace, while Minecraft
        // parses it, so "ns:path" keeps namespace ns there.
        r.register(new ResourceLocation("minecraft", path), value);
        return value;
    }

    @Nullable public T get(ResourceLocation id) { return id == null ? null : byId.get(id); }
    @Nullable public T get(@Nullable ResourceKey<T> k) { return k == null ? null : byId.get(k.location()); }
    @Nullable public ResourceLocation getKey(T value) { return byValue.get(value); }
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key, id));
    }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    public Set<Map.Entry<ResourceLocation, T>> entrySet() { return Collections.unmodifiableMap(byId).entrySet(); }
    public int size() { return byId.size(); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    /** wrapAsHolder: the registered value as a holder carrying its key. */
    public synchronized Holder<T> m_263177_(T value) {
        ResourceLocation id = byValue.get(value);
        if (id == null) return Holder.direct(value);
        return holders.computeIfAbsent(value, v -> new Holder.Reference<>(ResourceKey.create(key, id), v));
    }
    public Holder<T> wrapAsHolder(T value) { return m_263177_(value); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
