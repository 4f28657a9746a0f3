/*
 * Holds an optional look point and a turn speed set through setLook, and on each m_8128_ call
 * turns the mob's head yaw and pitch toward that point or back toward the body's yaw and level
 * pitch, then keeps the head within 75 degrees of the body.
 */
package dev.otherplayer.entity;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.phys.Vec3;

/** Look control that turns the head toward a set point, or back to the body's facing when none is set. */
public class KillerLookControl extends LookControl {
    @Nullable private Vec3 target;
    private float speed = 8f;

    public KillerLookControl(Mob mob) { super(mob); }

    /**
     * The target and speed stay until the next call; passing null sends the head back to rest,
     * which always uses a step of 3 whatever speed was last given.
     */
    public void setLook(@Nullable Vec3 target, float speed) { this.target = target; this.speed = speed; }

    @Override public void m_8128_() {
        if (target == null) { f_24937_.f_20885_ = Mth.m_14148_(f_24937_.f_20885_, f_24937_.f_20883_, 3f); f_24937_.m_146926_(Mth.m_14148_(f_24937_.m_146909_(), 0f, 3f)); } else {
            // Height is measured from m_20188_, while x and z use m_20185_ and m_20189_.
            double dx = target.f_82479_ - f_24937_.m_20185_(), dy = target.f_82480_ - f_24937_.m_20188_(), dz = target.f_82481_ - f_24937_.m_20189_();
            double hd = Math.sqrt(dx * dx + dz * dz);
            // The angle is converted from radians to degrees by multiplying by 180/π, then offset
            // by −90.
            float yaw = (float) (Mth.m_14136_(dz, dx) * (180 / Math.PI)) - 90f;
            float pitch = (float) -(Mth.m_14136_(dy, hd) * (180 / Math.PI));
            f_24937_.f_20885_ = Mth.m_14148_(f_24937_.f_20885_, yaw, speed);
            f_24937_.m_146926_(Mth.m_14148_(f_24937_.m_146909_(), Mth.m_14036_(pitch, -80f, 80f), speed));
        }
        // keep the head yaw within 75 degrees of the body yaw
        float diff = Mth.m_14177_(f_24937_.f_20885_ - f_24937_.f_20883_);
        // For example, a head-minus-body difference of 100 puts the head at body yaw + 75.
        if (diff > 75f) f_24937_.f_20885_ = f_24937_.f_20883_ + 75f; else if (diff < -75f) f_24937_.f_20885_ = f_24937_.f_20883_ - 75f;
    }
}
