// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.ItemInHandLayer (not the real game).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Draws the main-hand item at the right hand of the (posed) model. */
public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ItemInHandRenderer inHand;

    public ItemInHandLayer(RenderLayerParent<T, M> parent, ItemInHandRenderer inHand) {
        super(parent);
        this.inHand = inHand;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T e, float limbSwing,
                        float limbSwingAmount, float partial, float age, float netYaw, float pitch) {
        // Only the main-hand item is drawn, always at the right hand; the game also draws the
        // off-hand item and chooses hands by the main arm.
        ItemStack stack = e.m_21205_();
        if (stack.m_41619_()) return;
        pose.m_85836_();
        if (m_117386_() instanceof HumanoidModel<?> h) h.translateToHand(true, pose);
        pose.m_252880_(-1f / 16f, 0.625f, -0.125f);
        inHand.renderItem(stack, true, pose, buffers, light);
        pose.m_85849_();
    }
}
