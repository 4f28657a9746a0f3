// Part of the stand-in game (not the real game): reads the data pack files (JSON, tags) from the classpath.
package net.minecraft.world.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public final class DataResources {
    private static final Map<String, Set<ResourceLocation>> TAGS = new HashMap<>();

    private DataResources() {}

    private static ClassLoader loader() { return DataResources.class.getClassLoader(); }

    /** The JSON object at a classpath path, or null when the file is absent. */
    @Nullable public static JsonObject json(String path) {
        try (InputStream in = loader().getResourceAsStream(path)) {
            if (in == null) return null;
            JsonElement e = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (IOException | RuntimeException ex) {
            throw new IllegalStateException("Could not read " + path + ": " + ex.getMessage(), ex);
        }
    }

    /** Ids of the files data/<ns>/<dir>/**<suffix> in every classpath root (directories and jars). */
    public static Set<ResourceLocation> list(String dir, String suffix) {
        Set<ResourceLocation> out = new TreeSet<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            Enumeration<URL> roots = loader().getResources("data");
            while (roots.hasMoreElements()) {
                URL u = roots.nextElement();
                if ("file".equals(u.getProtocol())) {
                    Path data = Paths.get(u.toURI());
                    if (!Files.isDirectory(data)) continue;
                    try (var nss = Files.list(data)) {
                        for (Path ns : nss.toList()) {
                            Path d = ns.resolve(dir);
                            if (!Files.isDirectory(d)) continue;
                            try (var files = Files.walk(d)) {
                                for (Path f : files.toList()) {
                                    String rel = d.relativize(f).toString().replace('\\', '/');
                                    if (rel.endsWith(suffix))
                                        out.add(new ResourceLocation(ns.getFileName().toString(), rel.substring(0, rel.length() - suffix.length())));
                                }
                            }
                        }
                    }
                } else if ("jar".equals(u.getProtocol())) {
                    JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        String[] parts = n.split("/", 3);
                        if (parts.length == 3 && parts[0].equals("data") && parts[2].startsWith(dir + "/") && n.endsWith(suffix)) {
                            String rel = parts[2].substring(dir.length() + 1);
                            out.add(new ResourceLocation(parts[1], rel.substring(0, rel.length() - suffix.length())));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Could not list data/*/" + dir + ": " + ex.getMessage(), ex);
        }
        return out;
    }

    /** Members of tag data/<ns>/tags/<dir>/<path>.json, nested "#tag" entries resolved; empty when absent. */
    public static synchronized Set<ResourceLocation> tag(String dir, ResourceLocation tag) {
        String key = dir + "|" + tag;
        Set<ResourceLocation> cached = TAGS.get(key);
        if (cached != null) return cached;
        Set<ResourceLocation> out = new LinkedHashSet<>();
        TAGS.put(key, out);   // guards against cycles
        // Reads only the first matching file on the classpath, whereas Minecraft merges a tag's
        // files from every data pack unless one sets replace.
        JsonObject o = json("data/" + tag.getNamespace() + "/tags/" + dir + "/" + tag.getPath() + ".json");
        if (o != null && o.has("values")) {
            for (JsonElement v : o.getAsJsonArray("values")) {
                // An object entry's required flag is ignored, so its id is added even where
                // Minecraft would skip a missing optional entry.
                String s = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                if (s.startsWith("#")) out.addAll(tag(dir, new ResourceLocation(s.substring(1))));
                else out.add(new ResourceLocation(s));
            }
        }
        return out;
    }
}
