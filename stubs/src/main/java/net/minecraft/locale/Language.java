// Stand-in for Minecraft's net.minecraft.locale.Language (not the real game).
package net.minecraft.locale;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** English translations: a few vanilla keys, then every assets/NAMESPACE/lang/en_us.json on the classpath. */
public class Language {
    private static volatile Language instance;
    private static final java.util.regex.Pattern VANILLA_NAME = java.util.regex.Pattern.compile("(?:item|block|entity|effect)\\.minecraft\\.([a-z0-9_]+)");
    private final Map<String, String> table = new HashMap<>();

    private Language() {
        // Only these six vanilla entries exist before the classpath files are read in this stub,
        // unlike the game, which loads its full English table.
        table.put("multiplayer.player.joined", "%s joined the game");
        table.put("multiplayer.player.left", "%s left the game");
        table.put("commands.list.players", "There are %s of a max of %s players online: %s");
        table.put("chat.type.text", "<%s> %s");
        table.put("command.unknown.command", "Unknown or incomplete command, see below for error");
        table.put("command.context.here", "<--[HERE]");
    }

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) { l = new Language(); l.loadClasspath(); instance = l; }
                l = instance;
            }
        }
        return l;
    }

    /** getOrDefault: the translation; a vanilla name key without one reads as its id in title case; else the key itself. */
    public String getOrDefault(String key) {
        String v = table.get(key);
        if (v != null) return v;
        // A vanilla item, block, entity or effect key with no entry becomes its id in title case,
        // e.g. item.minecraft.iron_ingot gives Iron Ingot; the game's Language returns the key
        // itself instead.
        java.util.regex.Matcher m = VANILLA_NAME.matcher(key);
        if (!m.matches()) return key;
        StringBuilder b = new StringBuilder();
        for (String w : m.group(1).split("_")) if (!w.isEmpty()) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return b.toString();
    }
    public String getOrDefault(String key, String fallback) { return table.getOrDefault(key, fallback); }
    public boolean has(String key) { return table.containsKey(key); }

    private void loadClasspath() {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = Language.class.getClassLoader();
            for (Enumeration<URL> e = cl.getResources("assets"); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] spaces = new File(url.toURI()).listFiles(File::isDirectory);
                    if (spaces == null) continue;
                    for (File ns : spaces) {
                        File f = new File(ns, "lang/en_us.json");
                        if (f.isFile()) try (InputStream in = f.toURI().toURL().openStream()) { load(in); }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> je = jar.entries(); je.hasMoreElements(); ) {
                        JarEntry entry = je.nextElement();
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                            try (InputStream in = jar.getInputStream(entry)) { load(in); }
                    }
                }
            }
        } catch (Exception ex) {
            org.slf4j.LoggerFactory.getLogger(Language.class).warn("Could not load translations: {}", ex.toString());
        }
    }

    private void load(InputStream in) {
        JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet())
            if (e.getValue().isJsonPrimitive()) table.put(e.getKey(), e.getValue().getAsString());
    }
}
