// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderer (not the real game).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
    /** The pose is at the block's lowest corner. */
    void m_6922_(T be, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay);

    default int getViewDistance() { return 64; }
}
