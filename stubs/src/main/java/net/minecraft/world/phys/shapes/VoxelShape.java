// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (not the real game).
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape as a plain list of boxes in block-local coordinates (0..1). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); }
    public boolean isEmpty() { return m_83281_(); }
    public List<AABB> m_83299_() { return boxes; }

    /** bounds: the box around every part; throws when empty, as the game does. */
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB o : boxes) b = b.m_82367_(o);
        return b;
    }
    public AABB bounds() { return m_83215_(); }
    public double max(net.minecraft.core.Direction.Axis axis) {
        if (boxes.isEmpty()) return Double.NEGATIVE_INFINITY;
        AABB b = m_83215_();
        return axis == net.minecraft.core.Direction.Axis.X ? b.maxX : axis == net.minecraft.core.Direction.Axis.Y ? b.maxY : b.maxZ;
    }
    public double min(net.minecraft.core.Direction.Axis axis) {
        if (boxes.isEmpty()) return Double.POSITIVE_INFINITY;
        AABB b = m_83215_();
        return axis == net.minecraft.core.Direction.Axis.X ? b.minX : axis == net.minecraft.core.Direction.Axis.Y ? b.minY : b.minZ;
    }

    public VoxelShape move(double x, double y, double z) {
        return new VoxelShape(boxes.stream().map(b -> b.m_82386_(x, y, z)).toList());
    }

    /** clip: the nearest hit of the segment a..b against this shape placed at pos, or null. */
    public BlockHitResult m_83220_(Vec3 a, Vec3 b, BlockPos pos) {
        Vec3 best = null;
        for (AABB box : boxes) {
            Optional<Vec3> hit = box.m_82338_(pos).m_82371_(a, b);
            if (hit.isPresent() && (best == null || a.m_82557_(hit.get()) < a.m_82557_(best))) best = hit.get();
        }
        if (best == null) return null;
        return new BlockHitResult(best, Shapes.faceHit(best, pos), pos, false);
    }
    public BlockHitResult clip(Vec3 a, Vec3 b, BlockPos pos) { return m_83220_(a, b, pos); }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
