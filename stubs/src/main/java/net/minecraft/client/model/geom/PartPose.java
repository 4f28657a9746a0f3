// Stand-in for Minecraft's net.minecraft.client.model.geom.PartPose (not the real game).
package net.minecraft.client.model.geom;

/** A part's pivot (in pixels) and rotation (radians). */
public final class PartPose {
    public final float x, y, z, xRot, yRot, zRot;

    private PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.x = x; this.y = y; this.z = z; this.xRot = xRot; this.yRot = yRot; this.zRot = zRot;
    }

    public static final PartPose f_171404_ = offset(0, 0, 0);

    public static PartPose offset(float x, float y, float z) { return new PartPose(x, y, z, 0, 0, 0); }
}
