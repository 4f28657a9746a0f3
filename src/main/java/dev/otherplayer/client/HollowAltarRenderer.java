package dev.otherplayer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.otherplayer.block.HollowAltarBlockEntity;
import dev.otherplayer.ritual.Offering;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the hollow altar's offering slots as floating items around the slab:
 * each orbits slowly at its own phase. As the ritual advances the orbit speeds up and
 * tightens toward the centre, the items rise and shrink, and they are drawn fully lit.
 */
public class HollowAltarRenderer implements BlockEntityRenderer<HollowAltarBlockEntity> {

    private final BlockEntityRendererProvider.Context ctx;

    public HollowAltarRenderer(BlockEntityRendererProvider.Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void m_6922_(HollowAltarBlockEntity be, float partial, PoseStack pose,
                        MultiBufferSource buffers, int packedLight, int overlay) {
        int ritual = be.getRitualTick();
        float gameTime = (be.m_58904_() != null ? be.m_58904_().m_46467_() : 0L) + partial;
        // 0..1 ritual progress (the greater rite runs longer).
        float p = ritual >= 0 ? Math.min(1f, (ritual + partial) / (be.isGreater() ? 560f : 240f)) : 0f;

        int n = Offering.values().length;
        for (int i = 0; i < n; i++) {
            ItemStack stack = be.getOffering(i);
            // Empty slots are skipped but keep their angle slot, so the other items do not shift
            // when one is taken.
            if (stack.m_41619_()) continue;

            pose.m_85836_();
            // Base angles spread the slots evenly around the circle.
            double a0 = i * Math.PI * 2.0 / n;
            double speed = 0.03 + 0.12 * p * p; // speeds up
            double angle = a0 + gameTime * speed;
            // At p 0.5 the speed is 0.06, the radius 0.216, the rise 0.7 and the scale 0.4125.
            double radius = 0.36 * (1.0 - 0.8 * p); // tightens to the centre
            double y = 1.05 + 0.06 * Math.sin(gameTime * 0.08 + i) + p * 1.4; // bobs and rises
            pose.m_85837_(0.5 + Math.cos(angle) * radius, y, 0.5 + Math.sin(angle) * radius);
            pose.m_252781_(Axis.f_252436_.m_252977_(gameTime * (3f + 14f * p)));
            float scale = 0.55f * (1f - 0.5f * p);
            pose.m_85841_(scale, scale, scale);

            // During a rite items use the full-bright packed light 0xF000F0 instead of the block's
            // own light.
            int light = ritual >= 0 ? 0xF000F0 : packedLight;
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.GROUND,
                    light, OverlayTexture.f_118083_, pose, buffers, be.m_58904_(), i);
            // Every push is matched by this pop so transforms do not carry over to the next item.
            pose.m_85849_();
        }
    }
}
