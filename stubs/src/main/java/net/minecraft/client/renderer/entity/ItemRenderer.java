// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer (not the real game).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;

/** Records each drawn item stack (id, count, display context, where it ends up, its scale). */
public class ItemRenderer {
    /**
     * Ignores overlay, level and seed, and records one text line instead of drawing the item model
     * as the game does.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext ctx, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        renderStatic(stack, ctx.name().toLowerCase(), light, pose, buffers);
    }

    public void renderStatic(ItemStack stack, String ctx, int light, PoseStack pose, MultiBufferSource buffers) {
        if (stack.m_41619_()) return;
        Vector3f at = pose.apply(0, 0, 0);
        float size = pose.apply(1, 0, 0).sub(at).length();
        buffers.m_6299_(RenderType.itemEntity()).record(String.format("%s x%d %s@(%.2f,%.2f,%.2f) size %.2f",
                BuiltInRegistries.ITEM.getKey(stack.m_41720_()), stack.m_41613_(), ctx, at.x, at.y, at.z, size),
                light, 1f, 1f, 1f, 1f);
    }
}
