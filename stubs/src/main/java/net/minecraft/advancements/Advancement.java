// Stand-in for Minecraft's net.minecraft.advancements.Advancement (not the real game).
package net.minecraft.advancements;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** An advancement: id, criteria by name, and the display title when it has one. */
public class Advancement {
    private final ResourceLocation id;
    private final Map<String, Criterion> criteria;
    @Nullable private final Component title;

    public Advancement(ResourceLocation id, Map<String, Criterion> criteria, @Nullable Component title) {
        this.id = id;
        this.criteria = Collections.unmodifiableMap(new LinkedHashMap<>(criteria));
        this.title = title;
    }

    public ResourceLocation getId() { return id; }
    public Map<String, Criterion> m_138325_() { return criteria; }
    @Nullable public Component getTitle() { return title; }
    @Override public String toString() { return "Advancement{" + id + "}"; }
}
