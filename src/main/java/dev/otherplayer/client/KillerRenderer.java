/*
 * Renders the killer as a mob using KillerModel baked from ClientSetup.KILLER_LAYER and the
 * killer.png texture. It adds an ItemInHandLayer and then KillerEyesLayer.
 */
package dev.otherplayer.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.otherplayer.entity.KillerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class KillerRenderer extends MobRenderer<KillerEntity, KillerModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("otherplayer", "textures/entity/killer.png");

    public KillerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new KillerModel(ctx.m_174023_(ClientSetup.KILLER_LAYER)), 0.5F);
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
        this.m_115326_(new KillerEyesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(KillerEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(KillerEntity entity, PoseStack pose, float partial) {
        pose.m_85841_(0.9375F, 0.9375F, 0.9375F); // масштаб как у обычного игрока
    }
}
