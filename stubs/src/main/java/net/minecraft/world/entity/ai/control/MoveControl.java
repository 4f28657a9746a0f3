// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl (not the real game).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Walks the mob toward a wanted point: turns its body and sets its forward speed. */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean moving;

    public MoveControl(Mob mob) { this.mob = mob; }


    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed; moving = true;
    }

    public void stop() { moving = false; }

    public void tick() {
        if (!moving) { mob.zza = 0; return; }
        moving = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20186_(), dz = wantedZ - mob.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5e-7) { mob.zza = 0; return; }
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F;
        mob.m_146922_(LookControl.rotateTowards(mob.m_146908_(), yaw, 90F));
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.f_22279_)));
        // Minecraft compares dy with the mob's step height and also jumps when the collision top
        // of the block ahead is high enough; this checks only dy > 1.
        if (dy > 1.0 && dx * dx + dz * dz < Math.max(1.0F, mob.m_20191_().f_82291_ - mob.m_20191_().f_82288_)) mob.m_21569_().m_24901_();
    }
}
