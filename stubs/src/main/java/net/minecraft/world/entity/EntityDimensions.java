// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions (not the real game).
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/** Width and height of an entity's box. */
public class EntityDimensions {
    public final float width;
    public final float height;

    public EntityDimensions(float width, float height) { this.width = width; this.height = height; }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    /** The box with its bottom centre at x y z. */
    public AABB makeBoundingBox(double x, double y, double z) {
        double r = width / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + height, z + r);
    }
}
