// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart (not the real game).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Vector3f;

/** A posed part with cubes and children; rendering records each part with cubes (name, rotation, world centre). */
public final class ModelPart {
    /** One box: corner and size in pixels, already grown by its deformation. */
    public record Cube(float x, float y, float z, float w, float h, float d, int u, int v) {}

    public float x, y, z;
    public float f_104203_, f_104204_, f_104205_;
    public boolean visible = true;
    private final String name;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose initial;

    public ModelPart(String name, List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.name = name; this.cubes = cubes; this.children = children; this.initial = pose;
        resetPose();
    }

    public ModelPart m_171324_(String child) {
        ModelPart p = children.get(child);
        if (p == null) throw new NoSuchElementException("Can't find part " + child);
        return p;
    }

    public void resetPose() {
        x = initial.x; y = initial.y; z = initial.z;
        f_104203_ = initial.xRot; f_104204_ = initial.yRot; f_104205_ = initial.zRot;
    }

    public void m_104315_(ModelPart o) {
        x = o.x; y = o.y; z = o.z;
        f_104203_ = o.f_104203_; f_104204_ = o.f_104204_; f_104205_ = o.f_104205_;
    }

    /** Moves the pose to this part's pivot and turns it by the part's rotation (z, then y, then x). */
    public void translateAndRotate(PoseStack pose) {
        pose.m_252880_(x / 16f, y / 16f, z / 16f);
        if (f_104205_ != 0 || f_104204_ != 0 || f_104203_ != 0)
            pose.m_252781_(new org.joml.Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }

    public void m_104301_(PoseStack pose, VertexConsumer vc, int light, int overlay) {
        m_104306_(pose, vc, light, overlay, 1f, 1f, 1f, 1f);
    }

    public void m_104306_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        if (!visible || (cubes.isEmpty() && children.isEmpty())) return;
        pose.m_85836_();
        translateAndRotate(pose);
        if (!cubes.isEmpty()) {
            float cx = 0, cy = 0, cz = 0;
            for (Cube c : cubes) { cx += c.x + c.w / 2; cy += c.y + c.h / 2; cz += c.z + c.d / 2; }
            int n = cubes.size();
            Vector3f w = pose.apply(cx / n / 16f, cy / n / 16f, cz / n / 16f);
            vc.record(String.format("%s(%.2f,%.2f,%.2f)@(%.2f,%.2f,%.2f)", name, f_104203_, f_104204_, f_104205_,
                    w.x, w.y, w.z), light, r, g, b, a);
        }
        for (ModelPart c : children.values()) c.m_104306_(pose, vc, light, overlay, r, g, b, a);
        pose.m_85849_();
    }
}
