// Stand-in for Minecraft's net.minecraft.client.Camera (not the real game).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

/** First-person camera at the entity's eyes. */
public class Camera {
    private final Vec3 position;
    private final float yRot, xRot;

    public Camera(Entity e) {
        this.position = e.m_146892_();
        this.yRot = e.m_146908_();
        this.xRot = e.m_146909_();
    }

    public Vec3 getPosition() { return position; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    /** The stand-in world has no fluids, so the camera is always in air. */
    public FogType m_167685_() { return FogType.NONE; }
}
