// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer (not the real game).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/** Poses the model from the entity (body/head yaw, pitch, limb swing from movement), draws it, then its layers. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context ctx, M model, float shadow) {
        super(ctx);
        this.f_115290_ = model;
        this.shadowRadius = shadow;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }

    @Override public M getModel() { return f_115290_; }

    protected void m_7546_(T entity, PoseStack pose, float partial) {}

    @Override
    public void m_7392_(T e, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Takes the current rotations with no partial-tick blending, unlike the game, which
        // interpolates body yaw, head yaw and pitch.
        float bodyYaw = e.f_20883_;
        float netYaw = e.f_20885_ - bodyYaw;
        float pitch = e.m_146909_();
        float age = e.f_19797_ + partial;
        pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180f - bodyYaw)));
        m_7546_(e, pose, partial);
        pose.m_85841_(-1f, -1f, 1f);
        pose.m_252880_(0f, -1.501f, 0f);
        Vec3 v = e.m_20184_();
        // Swing comes from age and horizontal speed here; the game uses the entity's walk
        // animation state.
        float amount = (float) Math.min(1.0, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_) * 4.0);
        float swing = age * 0.5f;
        f_115290_.m_6839_(e, swing, amount, partial);
        f_115290_.m_6973_(e, swing, amount, age, netYaw, pitch);
        f_115290_.m_7695_(pose, buffers.m_6299_(RenderType.entityCutoutNoCull(m_5478_(e))), light,
                OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        for (RenderLayer<T, M> layer : f_115291_)
            layer.m_6494_(pose, buffers, light, e, swing, amount, partial, age, netYaw, pitch);
        pose.m_85849_();
    }
}
