/*
 * Draws a trophy block as the killer's head and hat, turned toward the local player within 16
 * blocks and tilted when the player comes close. The smoothing state (headYaw, headTilt, init)
 * lives on the block entity and advances once per render call. Each block therefore keeps its own
 * state, and the motion rate follows the frame rate. The eyes pass reuses KillerEyesLayer's
 * texture and tint, faded with distance.
 */
package dev.otherplayer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.otherplayer.block.StalkerTrophyBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class StalkerTrophyRenderer implements BlockEntityRenderer<StalkerTrophyBlockEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("otherplayer", "textures/entity/killer.png");
    private static final RenderType EYES = RenderType.m_110488_(new ResourceLocation("otherplayer", "textures/entity/killer_eyes.png"));

    private final ModelPart head;
    private final ModelPart hat;

    public StalkerTrophyRenderer(BlockEntityRendererProvider.Context ctx) {
        ModelPart root = ctx.m_173582_(ClientSetup.TROPHY_LAYER);
        this.head = root.m_171324_("head");
        this.hat = root.m_171324_("hat");
    }

    @Override
    public void m_6922_(StalkerTrophyBlockEntity be, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        double cx = be.m_58899_().m_123341_() + 0.5, cz = be.m_58899_().m_123343_() + 0.5;

        // следить за локальным игроком, но плавно
        float targetYaw = be.headYaw;
        // Beyond 16 blocks near stays 0 and targetYaw stays headYaw, so the head holds. At
        // distance 4, near = 1 - 4/16 = 0.75.
        float near = 0.0F;
        if (player != null) {
            double dx = player.m_20185_() - cx, dz = player.m_20189_() - cz;
            double dist = Math.sqrt(dx * dx + dz * dz + Math.pow(player.m_20186_() - be.m_58899_().m_123342_(), 2));
            if (dist < 16.0) {
                targetYaw = (float) Math.toDegrees(Math.atan2(-dx, -dz));
                near = (float) Mth.m_14008_(1.0 - dist / 16.0, 0.0, 1.0);
            }
        }
        // On the first render the head snaps to the target instead of sweeping from its initial
        // headYaw.
        if (!be.init) { be.headYaw = targetYaw; be.init = true; }
        // After m_14177_, 8% of the gap is added per call, which closes about 90% of a fixed gap
        // in 28 calls.
        float diff = Mth.m_14177_(targetYaw - be.headYaw);
        be.headYaw += diff * 0.08F;
        // The tilt starts when the player is closer than 6.4 blocks (near above 0.6). headTilt is
        // later read as radians, so 0.28 is about 16 degrees.
        float tiltTarget = near > 0.6F ? 0.28F : 0.0F; // наклон головы при приближении
        be.headTilt += (tiltTarget - be.headTilt) * 0.06F;

        pose.m_85836_();
        pose.m_85837_(0.5, 0.375, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(be.headYaw));
        pose.m_252781_(Axis.f_252403_.m_252977_(180.0F)); // переворот модели в правильное положение
        pose.m_252781_(Axis.f_252403_.m_252977_(-(float) Math.toDegrees(be.headTilt)));

        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        head.m_104301_(pose, vc, light, OverlayTexture.f_118083_);
        hat.m_104301_(pose, vc, light, OverlayTexture.f_118083_);

        // Eyes appear only when the player is closer than 15.2 blocks. At near 0.75, alpha = 0.35
        // + 0.4875 = 0.8375. Alpha scales the tint, while the last argument stays 1.0.
        if (near > 0.05F) {
            float alpha = 0.35F + 0.65F * near; // глаза тусклее издалека, ярче вблизи
            VertexConsumer ev = buffers.m_6299_(EYES);
            head.m_104306_(pose, ev, 0xF00000, OverlayTexture.f_118083_, 0.62F * alpha, 0.68F * alpha, 0.72F * alpha, 1.0F);
        }
        pose.m_85849_();
    }
}
