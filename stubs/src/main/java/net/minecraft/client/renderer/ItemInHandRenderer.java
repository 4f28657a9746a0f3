// Stand-in for Minecraft's net.minecraft.client.renderer.ItemInHandRenderer (not the real game).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemStack;

/** Draws held items through the item renderer. */
public class ItemInHandRenderer {
    private final ItemRenderer items;

    public ItemInHandRenderer(ItemRenderer items) { this.items = items; }

    public void renderItem(ItemStack stack, boolean rightHand, PoseStack pose, MultiBufferSource buffers, int light) {
        items.renderStatic(stack, rightHand ? "third_person_right_hand" : "third_person_left_hand", light, pose, buffers);
    }
}
