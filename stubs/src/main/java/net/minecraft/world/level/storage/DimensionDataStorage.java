// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage (not the real game).
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Named saved data of a level, kept as data/<name>.dat in the world folder. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    @Nullable private final File dataFolder;

    public DimensionDataStorage(@Nullable File dataFolder) { this.dataFolder = dataFolder; }

    private File file(String name) { return new File(dataFolder, name + ".dat"); }

    /** computeIfAbsent: the cached data, else the file read through load, else a fresh one from factory. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        SavedData d = cache.get(name);
        if (d == null) {
            CompoundTag tag = read(name);
            d = tag != null ? load.apply(tag.m_128469_("data")) : factory.get();
            cache.put(name, d);
        }
        return (T) d;
    }
    public <T extends SavedData> T computeIfAbsent(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        return m_164861_(load, factory, name);
    }

    @Nullable private CompoundTag read(String name) {
        if (dataFolder == null || !file(name).isFile()) return null;
        try {
            return NbtIo.readCompressed(file(name));
        } catch (IOException e) {
            throw new IllegalStateException("Could not read data " + name + ": " + e.getMessage(), e);
        }
    }

    /** Writes every loaded data that was marked dirty. */
    public void save() {
        if (dataFolder == null) return;
        for (Map.Entry<String, SavedData> e : cache.entrySet()) e.getValue().save(file(e.getKey()));
    }
}
