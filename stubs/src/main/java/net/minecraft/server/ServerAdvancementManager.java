// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager (not the real game).
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** The advancements, read on first use from data/<namespace>/advancements/<path>.json on the classpath. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    /** getAdvancement(id): null when there is no such file. */
    @Nullable public Advancement m_136041_(ResourceLocation id) {
        return loaded.computeIfAbsent(id, ServerAdvancementManager::read);
    }

    @Nullable private static Advancement read(ResourceLocation id) {
        String path = "/data/" + id.getNamespace() + "/advancements/" + id.getPath() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getResourceAsStream(path)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, Criterion> criteria = new LinkedHashMap<>();
            // Only the criterion names are kept; each criterion's trigger and conditions and the
            // file's requirements are ignored, unlike the game.
            if (json.has("criteria")) for (String name : json.getAsJsonObject("criteria").keySet()) criteria.put(name, new Criterion());
            Component title = Component.m_237113_(id.toString());
            if (json.has("display") && json.getAsJsonObject("display").has("title")) {
                JsonObject t = json.getAsJsonObject("display").getAsJsonObject("title");
                title = t.has("translate") ? Component.m_237115_(t.get("translate").getAsString()) : Component.m_237113_(t.get("text").getAsString());
            }
            return new Advancement(id, criteria, title);
        } catch (Exception e) {
            throw new IllegalStateException("bad advancement " + id + ": " + e, e);
        }
    }
}
