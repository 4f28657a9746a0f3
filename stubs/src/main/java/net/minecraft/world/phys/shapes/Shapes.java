// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes (not the real game).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    public static VoxelShape m_83040_() { return EMPTY; }
    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape m_83144_() { return BLOCK; }
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return m_83064_(new AABB(x0, y0, z0, x1, y1, z1));
    }
    /**
     * No check that each min is at most its max here; the game's box throws
     * IllegalArgumentException for such bounds.
     */
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) { return m_83048_(x0, y0, z0, x1, y1, z1); }
    public static VoxelShape m_83064_(AABB box) { return new VoxelShape(List.of(box)); }
    public static VoxelShape create(AABB box) { return m_83064_(box); }

    /** or: the union of shapes (boxes kept side by side). */
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... rest) {
        List<AABB> all = new ArrayList<>(first.m_83299_());
        for (VoxelShape s : rest) all.addAll(s.m_83299_());
        return new VoxelShape(all);
    }
    public static VoxelShape or(VoxelShape first, VoxelShape... rest) { return m_83124_(first, rest); }

    /** The face of block pos that a point on its boundary lies on. */
    static Direction faceHit(Vec3 p, BlockPos pos) {
        double lx = p.x - pos.getX(), ly = p.y - pos.getY(), lz = p.z - pos.getZ();
        double[] d = {ly, 1 - ly, lz, 1 - lz, lx, 1 - lx};
        Direction[] f = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        int best = 0;
        for (int i = 1; i < 6; i++) if (Math.abs(d[i]) < Math.abs(d[best])) best = i;
        return f[best];
    }
}
