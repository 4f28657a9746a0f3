// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.PartDefinition (not the real game).
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final String name;
    private final List<ModelPart.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(String name, List<ModelPart.Cube> cubes, PartPose pose) { this.name = name; this.cubes = cubes; this.pose = pose; }

    public PartDefinition m_171599_(String child, CubeListBuilder cubes, PartPose pose) {
        PartDefinition d = new PartDefinition(child, List.copyOf(cubes.cubes), pose);
        children.put(child, d);
        return d;
    }

    /**
     * Takes no texture size, unlike the game's bake, which needs the texture width and height.
     */
    public ModelPart bake() {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((k, d) -> baked.put(k, d.bake()));
        return new ModelPart(name, cubes, baked, pose);
    }
}
