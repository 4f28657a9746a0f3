// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.MeshDefinition (not the real game).
package net.minecraft.client.model.geom.builders;

import java.util.List;
import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition("root", List.of(), PartPose.f_171404_);

    public PartDefinition m_171576_() { return root; }
}
