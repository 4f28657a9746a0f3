// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture (not the real game).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    private OverlayTexture() {}

    /** Packed overlay coordinates (u 0, v 10): no hurt tint, no white flash. */
    public static final int f_118083_ = 10 << 16;
}
