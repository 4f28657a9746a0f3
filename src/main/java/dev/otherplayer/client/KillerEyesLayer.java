/*
 * Draws the killer's model a second time with the killer_eyes texture, using a render type that is
 * built once and returned by m_5708_. m_6494_ ignores its light and animation arguments. It always
 * draws with the value 0xF00000 and the tint 0.62, 0.68, 0.72. StalkerTrophyRenderer uses the same
 * texture, light value and tint, scaled by its alpha, so a change to the eye colour belongs in
 * both places.
 */
package dev.otherplayer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.otherplayer.entity.KillerEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class KillerEyesLayer extends EyesLayer<KillerEntity, KillerModel> {
    private static final RenderType EYES = RenderType.m_110488_(new ResourceLocation("otherplayer", "textures/entity/killer_eyes.png"));

    public KillerEyesLayer(RenderLayerParent<KillerEntity, KillerModel> parent) {
        super(parent);
    }

    public RenderType m_5708_() {
        return EYES;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, KillerEntity e, float limbSwing, float limbSwingAmount, float partial, float age, float netYaw, float pitch) {
        VertexConsumer vc = buffer.m_6299_(EYES);
        // приглушённое свечение с холодным отливом
        m_117386_().m_7695_(pose, vc, 0xF00000, OverlayTexture.f_118083_, 0.62F, 0.68F, 0.72F, 1.0F);
    }
}
