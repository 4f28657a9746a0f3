/*
 * Poses the killer's player-shaped model each frame in layers applied in a fixed order. First come
 * the superclass poses, then a stance chosen from the entity's state, then a scripted animation or
 * an attack. The final pose is copied onto the outer overlay parts. Timed motions read tick counts
 * from the entity plus the partial tick kept by m_6839_, so they advance between ticks. Most
 * blends shape their progress with ease, a smoothstep.
 */
package dev.otherplayer.client;

import dev.otherplayer.entity.KillerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

public class KillerModel extends PlayerModel<KillerEntity> {

    /**
     * Partial tick saved by m_6839_ and read by applyAnimation and applyAttack. It keeps the value
     * from the last m_6839_ call and is 0 before the first call.
     */
    private float partial;

    public KillerModel(ModelPart root) {
        super(root, false);
    }

    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.m_171565_(PlayerModel.m_170825_(CubeDeformation.f_171458_, false), 64, 64);
    }

    @Override
    public void m_6839_(KillerEntity e, float limbSwing, float limbSwingAmount, float partialTick) {
        // If m_6973_ runs without this call first in a frame, the animation time uses the previous
        // frame's partial value.
        this.partial = partialTick;
        super.m_6839_(e, limbSwing, limbSwingAmount, partialTick);
    }

    @Override
    public void m_6973_(KillerEntity e, float limbSwing, float limbSwingAmount, float age, float netYaw, float pitch) {
        // Both fields are set before the superclass call so that the call sees this frame's
        // values. f_102816_ is EMPTY when m_41619_ reports true and ITEM otherwise.
        this.f_102817_ = e.m_6047_();
        this.f_102816_ = e.m_21205_().m_41619_() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;

        super.m_6973_(e, limbSwing, limbSwingAmount, age, netYaw, pitch);

        // The staring stance needs no attack and a limbSwingAmount under 0.05. Its sine terms in
        // age make a slow sway, so f_102808_.f_104205_ stays within 0.34 ± 0.03 instead of
        // freezing.
        if (e.isStaring() && e.getAttackPhase() == 0 && limbSwingAmount < 0.05F) {
            this.f_102808_.f_104205_ = 0.34F + Mth.m_14031_(age * 0.045F) * 0.03F;
            this.f_102808_.f_104204_ += Mth.m_14031_(age * 0.03F) * 0.04F;
            this.f_102811_.f_104203_ = 0.04F; this.f_102811_.f_104205_ = 0.07F;
            this.f_102812_.f_104203_ = 0.0F;  this.f_102812_.f_104205_ = -0.07F;
        } else if (e.m_20142_() && !this.f_102817_ && e.getAttackPhase() == 0) {
            this.f_102810_.f_104203_ += 0.48F;
            this.f_102808_.f_104203_ -= 0.30F;
            this.f_102808_.f_104205_ = Mth.m_14031_(limbSwing * 0.6662F) * 0.12F;
            this.f_102811_.f_104203_ = -1.0F; this.f_102811_.f_104205_ = 0.05F;
            this.f_102812_.f_104203_ = 0.95F + Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 0.5F * limbSwingAmount;
            this.f_102812_.f_104205_ = -0.12F;
        }

        // applyAnimation returns at once during an attack, and applyAttack returns when the phase
        // is 0, so at most one of them changes the pose in a frame.
        applyAnimation(e, limbSwingAmount);
        applyAttack(e);

        // итоговые позы копируются во внешние слои (рукава, штанины, куртка, шляпа)
        this.f_103374_.m_104315_(this.f_102812_);
        this.f_103375_.m_104315_(this.f_102811_);
        this.f_103376_.m_104315_(this.f_102814_);
        this.f_103377_.m_104315_(this.f_102813_);
        this.f_103378_.m_104315_(this.f_102810_);
        this.f_102809_.m_104315_(this.f_102808_);
    }

    private void applyAnimation(KillerEntity e, float limbSwingAmount) {
        int anim = e.getAnim();
        // ANIM_NONE, or any value with no case below, leaves the pose unchanged.
        if (anim == KillerEntity.ANIM_NONE || e.getAttackPhase() != 0) return; // нет анимации или идёт атака
        // Ramped cases divide t by a length in ticks and pass the result through m_14036_ with
        // bounds 0 and 1, so the ramp stops growing once t passes that length.
        float t = e.getClientAnimTicks() + partial;
        switch (anim) {
            // Adds a turn that rises and falls back over 14 ticks and is largest (1.1) at t = 7,
            // where k is 0.5.
            case KillerEntity.ANIM_HEAD_SNAP: {
                float k = Mth.m_14036_(t / 14.0F, 0.0F, 1.0F);
                this.f_102808_.f_104204_ += Mth.m_14031_(k * (float) Math.PI) * 1.1F;
                break;
            }
            case KillerEntity.ANIM_HANDS: {
                // Both arms blend from their current values toward fixed targets. At t = 6, k =
                // ease(0.5) = 0.5, which is halfway. The sine terms keep a small shake after the
                // blend ends.
                float k = ease(Mth.m_14036_(t / 12.0F, 0.0F, 1.0F));
                this.f_102811_.f_104203_ = Mth.m_14179_(k, this.f_102811_.f_104203_, -1.25F);
                this.f_102812_.f_104203_ = Mth.m_14179_(k, this.f_102812_.f_104203_, -1.2F);
                this.f_102811_.f_104205_ = Mth.m_14179_(k, this.f_102811_.f_104205_, 0.25F) + Mth.m_14031_(t * 0.9F) * 0.06F;
                this.f_102812_.f_104205_ = Mth.m_14179_(k, this.f_102812_.f_104205_, -0.25F) - Mth.m_14031_(t * 0.8F) * 0.06F;
                this.f_102808_.f_104203_ += 0.6F * k;
                break;
            }
            case KillerEntity.ANIM_KNIFE: {
                float k = ease(Mth.m_14036_(t / 14.0F, 0.0F, 1.0F));
                this.f_102811_.f_104203_ = Mth.m_14179_(k, this.f_102811_.f_104203_, -1.75F);
                this.f_102811_.f_104205_ = Mth.m_14179_(k, this.f_102811_.f_104205_, -0.35F);
                this.f_102811_.f_104204_ = Mth.m_14031_(t * 0.08F) * 0.3F * k;
                this.f_102808_.f_104205_ += 0.28F * k;
                this.f_102808_.f_104203_ += -0.25F * k;
                break;
            }
            case KillerEntity.ANIM_WAVE: {
                // At t = 4, k = ease(0.25) = 0.15625, so the wave starts slowly. The sway term is
                // multiplied by k, so it grows in with the blend toward -2.7.
                float k = ease(Mth.m_14036_(t / 16.0F, 0.0F, 1.0F));
                this.f_102812_.f_104205_ = Mth.m_14179_(k, this.f_102812_.f_104205_, -2.7F) + Mth.m_14031_(t * 0.14F) * 0.35F * k;
                this.f_102812_.f_104203_ = Mth.m_14179_(k, this.f_102812_.f_104203_, 0.0F);
                this.f_102808_.f_104205_ += 0.22F * k;
                break;
            }
            case KillerEntity.ANIM_TWITCH: {
                // amp falls from 1 to 0 over 28 ticks (t = 7 gives 0.75), so the twitch fades out.
                // The differing frequencies and offsets keep the parts from moving in sync.
                float amp = 1.0F - Mth.m_14036_(t / 28.0F, 0.0F, 1.0F);
                this.f_102808_.f_104205_ += Mth.m_14031_(t * 3.7F) * 0.4F * amp;
                this.f_102808_.f_104204_ += Mth.m_14031_(t * 2.9F + 1.0F) * 0.35F * amp;
                this.f_102811_.f_104203_ += Mth.m_14031_(t * 4.1F) * 0.5F * amp;
                this.f_102812_.f_104203_ += Mth.m_14031_(t * 3.3F + 2.0F) * 0.5F * amp;
                this.f_102810_.f_104205_ += Mth.m_14031_(t * 3.1F) * 0.08F * amp;
                break;
            }
            case KillerEntity.ANIM_CRACK: {
                float k = Mth.m_14036_(t / 24.0F, 0.0F, 1.0F);
                // наклон головы в одну сторону, затем через центр в другую
                float side = k < 0.5F ? ease(k * 2.0F) : 1.0F - 2.0F * ease((k - 0.5F) * 2.0F);
                this.f_102808_.f_104205_ = 0.65F * side;
                this.f_102808_.f_104204_ += 0.25F * side;
                break;
            }
            case KillerEntity.ANIM_DODGE_L:
            case KillerEntity.ANIM_DODGE_R: {
                // The two dodges are mirror images, and one sign flip covers all six parts.
                float dir = anim == KillerEntity.ANIM_DODGE_L ? 1.0F : -1.0F;
                float k = Mth.m_14031_(Mth.m_14036_(t / 10.0F, 0.0F, 1.0F) * (float) Math.PI); // туда-обратно
                this.f_102810_.f_104205_ += 0.5F * dir * k;
                this.f_102808_.f_104205_ += -0.4F * dir * k;
                this.f_102811_.f_104205_ += 0.6F * dir * k;
                this.f_102812_.f_104205_ += 0.6F * dir * k;
                this.f_102813_.f_104205_ += -0.3F * dir * k;
                this.f_102814_.f_104205_ += -0.3F * dir * k;
                break;
            }
            case KillerEntity.ANIM_SNIFF: {
                this.f_102808_.f_104203_ = -0.55F + Mth.m_14031_(t * 0.8F) * 0.14F;
                this.f_102808_.f_104204_ += Mth.m_14031_(t * 0.12F) * 0.3F;
                break;
            }
            case KillerEntity.ANIM_COVER: { // обе руки вверх
                float k = ease(Mth.m_14036_(t / 6.0F, 0.0F, 1.0F));
                this.f_102811_.f_104203_ = Mth.m_14179_(k, this.f_102811_.f_104203_, -1.9F);
                this.f_102812_.f_104203_ = Mth.m_14179_(k, this.f_102812_.f_104203_, -1.9F);
                this.f_102811_.f_104205_ = Mth.m_14179_(k, this.f_102811_.f_104205_, 0.5F);
                this.f_102812_.f_104205_ = Mth.m_14179_(k, this.f_102812_.f_104205_, -0.5F);
                this.f_102808_.f_104203_ += 0.35F * k;
                break;
            }
        }
    }

    /**
     * Phase 1 winds up over 9 ticks from the current pose. Phase 2 strikes over 3 ticks between
     * fixed values with no ease. Any later phase returns over 10 ticks. Each phase's start
     * constants repeat the previous phase's end values, so changing one target means changing its
     * partner, or the pose jumps between phases.
     */
    private void applyAttack(KillerEntity e) {
        int phase = e.getAttackPhase();
        if (phase == 0) return;
        float t = e.getClientAttackTicks() + partial;
        // Only variants 1 and 2 have their own cases; every other value, 0 included, plays the
        // overhead strike.
        switch (e.getAttackVariant()) {
            case 1: // выпад правой рукой: замах, удар, возврат
                switch (phase) {
                    case 1:
                        float k1 = ease(Mth.m_14036_(t / 9.0F, 0.0F, 1.0F));
                        this.f_102811_.f_104203_ = Mth.m_14179_(k1, this.f_102811_.f_104203_, -1.25F);
                        this.f_102811_.f_104205_ = Mth.m_14179_(k1, this.f_102811_.f_104205_, -1.7F);
                        this.f_102811_.f_104204_ = Mth.m_14179_(k1, this.f_102811_.f_104204_, -0.5F);
                        this.f_102810_.f_104204_ = Mth.m_14179_(k1, this.f_102810_.f_104204_, -0.45F);
                        break;
                    case 2: {
                        // At t = 1.5, k2 = 0.5 and f_104205_ sits at -0.625, halfway from -1.7 to
                        // 0.45.
                        float k2 = Mth.m_14036_(t / 3.0F, 0.0F, 1.0F);
                        this.f_102811_.f_104203_ = Mth.m_14179_(k2, -1.25F, -1.1F);
                        this.f_102811_.f_104205_ = Mth.m_14179_(k2, -1.7F, 0.45F);
                        this.f_102811_.f_104204_ = Mth.m_14179_(k2, -0.5F, 0.9F);
                        this.f_102810_.f_104204_ = Mth.m_14179_(k2, -0.45F, 0.6F);
                        break;
                    }
                    default: {
                        float k3 = ease(Mth.m_14036_(t / 10.0F, 0.0F, 1.0F));
                        this.f_102810_.f_104204_ = Mth.m_14179_(k3, 0.6F, 0.0F);
                        this.f_102811_.f_104205_ = Mth.m_14179_(k3, 0.45F, this.f_102811_.f_104205_);
                        this.f_102811_.f_104203_ = Mth.m_14179_(k3, -1.1F, this.f_102811_.f_104203_);
                        this.f_102811_.f_104204_ = Mth.m_14179_(k3, 0.9F, this.f_102811_.f_104204_);
                        break;
                    }
                }
                break;
            case 2: // хук правой: замах в сторону, разворот корпуса
                switch (phase) {
                    case 1: {
                        float k = ease(Mth.m_14036_(t / 9.0F, 0.0F, 1.0F));
                        this.f_102811_.f_104203_ = Mth.m_14179_(k, this.f_102811_.f_104203_, -0.5F);
                        this.f_102811_.f_104204_ = Mth.m_14179_(k, this.f_102811_.f_104204_, 0.8F);
                        this.f_102810_.f_104204_ = Mth.m_14179_(k, this.f_102810_.f_104204_, -0.35F);
                        this.f_102810_.f_104203_ += 0.1F * k;
                        break;
                    }
                    case 2: {
                        float k = Mth.m_14036_(t / 3.0F, 0.0F, 1.0F);
                        this.f_102811_.f_104203_ = Mth.m_14179_(k, -0.5F, -1.6F);
                        this.f_102811_.f_104204_ = Mth.m_14179_(k, 0.8F, -0.1F);
                        this.f_102810_.f_104204_ = Mth.m_14179_(k, -0.35F, 0.25F);
                        this.f_102810_.f_104203_ += 0.45F * k;
                        break;
                    }
                    default: {
                        float k = ease(Mth.m_14036_(t / 10.0F, 0.0F, 1.0F));
                        this.f_102811_.f_104203_ = Mth.m_14179_(k, -1.6F, this.f_102811_.f_104203_);
                        this.f_102810_.f_104204_ = Mth.m_14179_(k, 0.25F, 0.0F);
                        this.f_102810_.f_104203_ += Mth.m_14179_(k, 0.45F, 0.0F);
                        break;
                    }
                }
                break;
            default: // удар сверху правой рукой
                // In each phase, arm collects the new f_102811_.f_104203_ value, which is written
                // once after the switch. Phase 1 and the return read the old field value while
                // computing it.
                float arm;
                switch (phase) {
                    case 1:
                        float k1 = ease(Mth.m_14036_(t / 9.0F, 0.0F, 1.0F));
                        arm = Mth.m_14179_(k1, this.f_102811_.f_104203_, -2.65F);
                        this.f_102811_.f_104204_ = Mth.m_14179_(k1, this.f_102811_.f_104204_, -0.25F);
                        this.f_102810_.f_104203_ += -0.12F * k1;
                        this.f_102812_.f_104203_ = Mth.m_14179_(k1, this.f_102812_.f_104203_, -0.5F);
                        break;
                    case 2:
                        float k2 = Mth.m_14036_(t / 3.0F, 0.0F, 1.0F);
                        arm = Mth.m_14179_(k2, -2.65F, -0.15F);
                        this.f_102811_.f_104204_ = Mth.m_14179_(k2, -0.25F, 0.15F);
                        this.f_102810_.f_104203_ += Mth.m_14179_(k2, -0.12F, 0.38F);
                        this.f_102808_.f_104203_ += 0.2F * k2;
                        // Held at -0.5, the value phase 1 blended toward, so f_102812_ stays put
                        // during the strike.
                        this.f_102812_.f_104203_ = -0.5F;
                        break;
                    default:
                        float k3 = ease(Mth.m_14036_(t / 10.0F, 0.0F, 1.0F));
                        arm = Mth.m_14179_(k3, -0.15F, this.f_102811_.f_104203_);
                        this.f_102810_.f_104203_ += Mth.m_14179_(k3, 0.38F, 0.0F);
                        break;
                }
                this.f_102811_.f_104203_ = arm;
                break;
        }
    }

    /**
     * Smoothstep on 0 to 1, with ease(0) = 0, ease(0.5) = 0.5 and ease(1) = 1, and a flat slope at
     * both ends. Inputs are not bounded here, so callers pass the m_14036_ result with bounds 0
     * and 1.
     */
    private static float ease(float x) {
        return x * x * (3.0F - 2.0F * x); // smoothstep
    }
}
