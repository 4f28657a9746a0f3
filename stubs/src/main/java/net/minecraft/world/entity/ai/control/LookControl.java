// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl (not the real game).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob's head toward a wanted point, or back toward its body. */
public class LookControl {
    protected final Mob f_24937_;
    protected float yMaxRotSpeed = 10, xMaxRotAngle = 40;
    protected int lookAtCooldown;
    protected double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z; yMaxRotSpeed = yMax; xMaxRotAngle = xMax; lookAtCooldown = 2;
    }
    public void setLookAt(Entity e) { setLookAt(e.m_20185_(), e.m_20188_(), e.m_20189_(), 10, 40); }

    /**
     * Unlike Minecraft, this never resets pitch to zero each tick and never pulls head yaw back
     * within its limit of the body yaw.
     */
    public void m_8128_() {
        Mob m = f_24937_;
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - m.m_20185_(), dy = wantedY - m.m_20188_(), dz = wantedZ - m.m_20189_();
            double h = Math.sqrt(dx * dx + dz * dz);
            m.f_20885_ = rotateTowards(m.f_20885_, (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F, yMaxRotSpeed);
            m.m_146926_(rotateTowards(m.m_146909_(), (float) -Math.toDegrees(Math.atan2(dy, h)), xMaxRotAngle));
        } else {
            m.f_20885_ = rotateTowards(m.f_20885_, m.f_20883_, 10F);
        }
    }

    protected static float rotateTowards(float from, float to, float max) {
        float d = (to - from) % 360F;
        if (d >= 180F) d -= 360F;
        if (d < -180F) d += 360F;
        return from + Math.max(-max, Math.min(max, d));
    }
}
