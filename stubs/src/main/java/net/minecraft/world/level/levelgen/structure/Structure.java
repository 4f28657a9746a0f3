// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure (not the real game).
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.DataResources;

/** A structure from data/<ns>/worldgen/structure: it only places a box the size of its start template. */
public class Structure {
    private final int sizeX, sizeY, sizeZ;
    private final boolean projectToSurface;

    public Structure(int sizeX, int sizeY, int sizeZ, boolean projectToSurface) {
        this.sizeX = Math.max(1, sizeX); this.sizeY = Math.max(1, sizeY); this.sizeZ = Math.max(1, sizeZ);
        this.projectToSurface = projectToSurface;
    }

    public int sizeX() { return sizeX; }
    public int sizeY() { return sizeY; }
    public int sizeZ() { return sizeZ; }
    public boolean projectToSurface() { return projectToSurface; }

    public static Registry<Structure> registry() { return Registry.byKey(Registries.STRUCTURE); }

    @Nullable public ResourceLocation id() { return registry().getKey(this); }

    /** Whether data/<ns>/tags/worldgen/structure names this structure in the tag. */
    public boolean is(TagKey<Structure> tag) {
        ResourceLocation id = id();
        return id != null && DataResources.tag("worldgen/structure", tag.location()).contains(id);
    }

    /** Registers every structure file on the classpath (once). */
    public static synchronized void loadAll() {
        Registry<Structure> r = registry();
        for (ResourceLocation id : DataResources.list("worldgen/structure", ".json"))
            if (!r.containsKey(id)) r.register(id, load(id));
    }

    /**
     * Sizes the box from the first template-pool element that has a location, else 16 by 8 by 16,
     * whereas the game's jigsaw structures assemble many template pieces.
     */
    private static Structure load(ResourceLocation id) {
        JsonObject o = DataResources.json("data/" + id.getNamespace() + "/worldgen/structure/" + id.getPath() + ".json");
        int[] size = {16, 8, 16};
        // Any project_start_to_heightmap key sets the flag whatever heightmap it names, while the
        // game projects onto that named heightmap.
        boolean project = o != null && o.has("project_start_to_heightmap");
        if (o != null && o.has("start_pool")) {
            ResourceLocation pool = new ResourceLocation(o.get("start_pool").getAsString());
            JsonObject p = DataResources.json("data/" + pool.getNamespace() + "/worldgen/template_pool/" + pool.getPath() + ".json");
            if (p != null && p.has("elements"))
                for (JsonElement e : p.getAsJsonArray("elements")) {
                    JsonObject el = e.getAsJsonObject().getAsJsonObject("element");
                    if (el != null && el.has("location")) { readSize(new ResourceLocation(el.get("location").getAsString()), size); break; }
                }
        }
        return new Structure(size[0], size[1], size[2], project);
    }

    /** The "size" of template data/<ns>/structures/<path>.nbt, when present. */
    private static void readSize(ResourceLocation t, int[] size) {
        try (InputStream in = Structure.class.getClassLoader().getResourceAsStream("data/" + t.getNamespace() + "/structures/" + t.getPath() + ".nbt")) {
            if (in == null) return;
            CompoundTag tag = NbtIo.read(new DataInputStream(new GZIPInputStream(in)));
            ListTag l = tag.m_128437_("size", 3);
            if (l.size() == 3) for (int i = 0; i < 3; i++) size[i] = l.m_128763_(i);
        } catch (Exception ex) {
            throw new IllegalStateException("Bad structure template " + t + ": " + ex.getMessage(), ex);
        }
    }
}
