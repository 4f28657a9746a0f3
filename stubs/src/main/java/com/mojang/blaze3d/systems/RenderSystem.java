// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem (not the real game).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

/** No OpenGL: only the state the recorded frame reports (shader colour, blend function) is kept. */
public final class RenderSystem {
    private RenderSystem() {}

    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static String blendFunc = "default";

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void defaultBlendFunc() { blendFunc = "default"; }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendFunc = src == GlStateManager.SourceFactor.SRC_ALPHA && dst == GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA
                ? "default" : src.name().toLowerCase() + "/" + dst.name().toLowerCase();
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }

    public static float[] getShaderColor() { return shaderColor; }
    public static String getBlendFunc() { return blendFunc; }

    /** Back to the state a fresh frame starts with. */
    public static void resetFrameState() {
        setShaderColor(1f, 1f, 1f, 1f);
        blendFunc = "default";
    }
}
