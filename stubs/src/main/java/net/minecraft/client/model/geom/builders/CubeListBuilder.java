// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder (not the real game).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    public CubeListBuilder m_171514_(int u, int v) { this.u = u; this.v = v; return this; }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        return m_171488_(x, y, z, w, h, d, CubeDeformation.f_171458_);
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation def) {
        float g = def.grow;
        // The box is grown here and stored as a finished cube, while the game's builder keeps the
        // deformation and applies it when baking.
        cubes.add(new ModelPart.Cube(x - g, y - g, z - g, w + 2 * g, h + 2 * g, d + 2 * g, u, v));
        return this;
    }
}
