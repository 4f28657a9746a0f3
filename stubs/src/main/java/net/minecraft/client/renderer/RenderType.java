// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType (not the real game).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A named draw state with its texture; equal when name and texture match. */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType m_110488_(ResourceLocation tex) { return new RenderType("eyes", tex); }

    public static RenderType m_110458_(ResourceLocation tex) { return new RenderType("entity_translucent", tex); }

    public static RenderType entityCutoutNoCull(ResourceLocation tex) { return new RenderType("entity_cutout_no_cull", tex); }

    public static RenderType itemEntity() { return new RenderType("item", null); }

    /**
     * Equality by name and texture stands in for the game, whose factories hand back one cached
     * instance per texture.
     */
    @Override public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name) && java.util.Objects.equals(t.texture, texture);
    }

    @Override public int hashCode() { return name.hashCode() * 31 + java.util.Objects.hashCode(texture); }

    @Override public String toString() { return texture == null ? name : name + "(" + texture + ")"; }
}
