// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister (not the real game).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Collects entries; register(bus) queues it, and the loader (ModLoader) runs all queued registers blocks first, then items, then the rest. */
public class DeferredRegister<T> {
    private static final List<DeferredRegister<?>> PENDING = new ArrayList<>();

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenBus;
    private boolean done;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> reg, String modid) {
        return new DeferredRegister<>(reg.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenBus) throw new IllegalStateException("Cannot register new entries to DeferredRegister after it was registered to the event bus");
        ResourceLocation id = new ResourceLocation(modid, name);
        for (RegistryObject<T> o : entries.keySet())
            if (o.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        RegistryObject<I> obj = new RegistryObject<>(id);
        entries.put((RegistryObject<T>) obj, sup);
        return obj;
    }

    public void register(IEventBus bus) {
        if (seenBus) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus");
        seenBus = true;
        // The bus argument is ignored and the register joins the static queue that runAll drains,
        // where Forge adds a listener for the registry event to that bus.
        PENDING.add(this);
    }

    public ResourceLocation getRegistryName() { return registryKey.m_135782_(); }

    /** Builds every entry and registers it, filling the RegistryObjects (called by the loader). */
    void runRegistration() {
        if (done) return;
        done = true;
        IForgeRegistry<T> reg = ForgeRegistries.byKey(registryKey);
        if (reg == null) throw new IllegalStateException("No registry " + getRegistryName());
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            if (value == null) throw new NullPointerException("Supplier for " + e.getKey().getId() + " returned null");
            reg.register(e.getKey().getId(), value);
            // The object gets the supplied value directly, where Forge's RegistryObject looks its
            // value up in the registry by ID.
            e.getKey().fill(value);
        }
    }

    /** Runs every register queued with register(bus): blocks, then items, then the others in queue order. */
    public static void runAll() {
        List<DeferredRegister<?>> order = new ArrayList<>(PENDING);
        order.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        for (DeferredRegister<?> d : order) d.runRegistration();
        PENDING.removeIf(d -> d.done);
    }

    private static int rank(DeferredRegister<?> d) {
        String path = d.getRegistryName().toString();
        return path.equals("minecraft:block") ? 0 : path.equals("minecraft:item") ? 1 : 2;
    }
}
