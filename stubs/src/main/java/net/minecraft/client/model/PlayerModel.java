// Stand-in for Minecraft's net.minecraft.client.model.PlayerModel (not the real game).
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** The humanoid model plus the outer skin layer: sleeves, trouser legs and jacket. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103374_, f_103375_, f_103376_, f_103377_, f_103378_;

    /**
     * The slim flag is ignored after construction, where Minecraft keeps it and shifts slim arms
     * by half a pixel when moving the pose into a hand.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        f_103378_ = root.m_171324_("jacket");
    }

    /**
     * Builds no ear or cloak part, both of which Minecraft's player mesh has.
     */
    public static MeshDefinition m_170825_(CubeDeformation def, boolean slim) {
        MeshDefinition mesh = HumanoidModel.createMesh(def, 0f);
        PartDefinition root = mesh.m_171576_();
        CubeDeformation outer = def.extend(0.25f);
        int aw = slim ? 3 : 4;
        float ay = slim ? 2.5f : 2f;
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-1, -2, -2, aw, 12, 4, def), PartPose.offset(5, ay, 0));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(1 - aw, -2, -2, aw, 12, 4, def), PartPose.offset(-5, ay, 0));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48).m_171488_(-1, -2, -2, aw, 12, 4, outer), PartPose.offset(5, ay, 0));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171488_(1 - aw, -2, -2, aw, 12, 4, outer), PartPose.offset(-5, ay, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48).m_171488_(-2, 0, -2, 4, 12, 4, def), PartPose.offset(1.9f, 12, 0));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48).m_171488_(-2, 0, -2, 4, 12, 4, outer), PartPose.offset(1.9f, 12, 0));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-2, 0, -2, 4, 12, 4, outer), PartPose.offset(-1.9f, 12, 0));
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32).m_171488_(-4, 0, -2, 8, 12, 4, outer), PartPose.f_171404_);
        return mesh;
    }

    @Override
    public void m_6973_(T e, float limbSwing, float amount, float age, float netYaw, float pitch) {
        super.m_6973_(e, limbSwing, amount, age, netYaw, pitch);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103378_.m_104315_(f_102810_);
    }

    @Override
    protected List<ModelPart> parts() {
        List<ModelPart> all = new ArrayList<>(super.parts());
        all.addAll(List.of(f_103374_, f_103375_, f_103376_, f_103377_, f_103378_));
        return all;
    }
}
