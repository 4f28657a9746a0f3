// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel (not the real game).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** Head, hat, body, two arms and two legs, with a plain walk/look/crouch pose. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public enum ArmPose { EMPTY, ITEM }

    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    public ArmPose f_102815_ = ArmPose.EMPTY;
    public ArmPose f_102816_ = ArmPose.EMPTY;
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    public static MeshDefinition createMesh(CubeDeformation def, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4, -8, -4, 8, 8, 8, def), PartPose.offset(0, yOffset, 0));
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4, -8, -4, 8, 8, 8, def.extend(0.5f)), PartPose.offset(0, yOffset, 0));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4, 0, -2, 8, 12, 4, def), PartPose.offset(0, yOffset, 0));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3, -2, -2, 4, 12, 4, def), PartPose.offset(-5, 2 + yOffset, 0));
        // The left arm and left leg use the same texture areas as the right ones without mirroring
        // them, where Minecraft mirrors the left limbs' UVs.
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-1, -2, -2, 4, 12, 4, def), PartPose.offset(5, 2 + yOffset, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2, 0, -2, 4, 12, 4, def), PartPose.offset(-1.9f, 12 + yOffset, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2, 0, -2, 4, 12, 4, def), PartPose.offset(1.9f, 12 + yOffset, 0));
        return mesh;
    }

    @Override
    public void m_6973_(T e, float limbSwing, float amount, float age, float netYaw, float pitch) {
        for (ModelPart p : List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_)) p.resetPose();
        f_102808_.f_104204_ = netYaw * ((float) Math.PI / 180f);
        f_102808_.f_104203_ = pitch * ((float) Math.PI / 180f);
        float phase = limbSwing * 0.6662f;
        f_102811_.f_104203_ = (float) Math.cos(phase + Math.PI) * amount;
        f_102812_.f_104203_ = (float) Math.cos(phase) * amount;
        f_102813_.f_104203_ = (float) Math.cos(phase) * 1.4f * amount;
        f_102814_.f_104203_ = (float) Math.cos(phase + Math.PI) * 1.4f * amount;
        if (f_102816_ == ArmPose.ITEM) f_102811_.f_104203_ = f_102811_.f_104203_ * 0.5f - (float) Math.PI / 10f;
        if (f_102815_ == ArmPose.ITEM) f_102812_.f_104203_ = f_102812_.f_104203_ * 0.5f - (float) Math.PI / 10f;
        // Idle breathing sway of the arms.
        f_102811_.f_104205_ += (float) Math.cos(age * 0.09f) * 0.05f + 0.05f;
        // Only the roll (z) sways here, where Minecraft's arm bob also adds sin(age × 0.067) ×
        // 0.05 to each arm's pitch (x).
        f_102812_.f_104205_ -= (float) Math.cos(age * 0.09f) * 0.05f + 0.05f;
        if (f_102817_) {
            f_102810_.f_104203_ = 0.5f;
            f_102810_.y += 3.2f;
            f_102808_.y += 4.2f;
            f_102811_.f_104203_ += 0.4f; f_102811_.y += 3.2f;
            f_102812_.f_104203_ += 0.4f; f_102812_.y += 3.2f;
            f_102813_.z += 4f; f_102813_.y += 0.2f;
            f_102814_.z += 4f; f_102814_.y += 0.2f;
        }
        f_102809_.m_104315_(f_102808_);
    }

    protected List<ModelPart> parts() {
        return List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_);
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        for (ModelPart p : parts()) p.m_104306_(pose, vc, light, overlay, r, g, b, a);
    }

    /** Moves the pose into the right (or left) hand, where a held item is drawn. */
    public void translateToHand(boolean right, PoseStack pose) {
        (right ? f_102811_ : f_102812_).translateAndRotate(pose);
    }
}
