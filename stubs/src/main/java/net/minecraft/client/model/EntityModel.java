// Stand-in for Minecraft's net.minecraft.client.model.EntityModel (not the real game).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    protected EntityModel() {}

    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float age, float netYaw, float pitch);

    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {}

    public abstract void m_7695_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a);
}
