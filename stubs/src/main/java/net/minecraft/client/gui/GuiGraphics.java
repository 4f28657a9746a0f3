// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (not the real game).
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

/** Records every fill, blit and string drawn (in screen coordinates after the pose) as text lines. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> out;
    private final int width, height;

    public GuiGraphics(List<String> out, int width, int height) { this.out = out; this.width = width; this.height = height; }

    public PoseStack m_280168_() { return pose; }
    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    public void m_280246_(float r, float g, float b, float a) { RenderSystem.setShaderColor(r, g, b, a); }

    private static String n(float v) { return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format("%.1f", v); }

    private String at(float x, float y) { Vector3f p = pose.apply(x, y, 0); return "(" + n(p.x) + "," + n(p.y) + ")"; }

    private static String tint() {
        float[] c = RenderSystem.getShaderColor();
        return c[0] == 1 && c[1] == 1 && c[2] == 1 && c[3] == 1 ? "" : String.format(" tint %.2f,%.2f,%.2f,%.2f", c[0], c[1], c[2], c[3]);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        if ((argb >>> 24) == 0) return; // fully transparent: nothing shows
        out.add(String.format("fill %s-%s #%08X", at(x1, y1), at(x2, y2), argb));
    }

    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) {
        String blend = RenderSystem.getBlendFunc().equals("default") ? "" : " blend " + RenderSystem.getBlendFunc();
        out.add(String.format("blit %s %s-%s uv %s,%s %dx%d of %dx%d%s%s", tex, at(x, y), at(x + w, y + h), n(u), n(v),
                uw, vh, tw, th, tint(), blend));
    }

    private int text(Font font, String s, float x, float y, int argb, boolean shadow, String kind) {
        if ((argb & 0xFC000000) == 0) argb |= 0xFF000000; // near-zero alpha means opaque, as text colours are often given as RGB
        out.add(String.format("%s \"%s\" %s #%08X%s", kind, s, at(x, y), argb, shadow ? " shadow" : ""));
        return (int) x + font.m_92895_(s) + (shadow ? 1 : 0);
    }

    public int m_280056_(Font font, String s, int x, int y, int argb, boolean shadow) { return text(font, s, x, y, argb, shadow, "text"); }

    /** "text", plus the component's own style where it changes the look (bold, italic, obfuscated, another font). */
    private static String kind(Component c) {
        Style s = c.m_7383_();
        String f = s.getFont().m_135815_().equals("default") ? "" : " font " + s.getFont();
        return "text" + (s.isBold() ? " bold" : "") + (s.isItalic() ? " italic" : "") + (s.isObfuscated() ? " obfuscated" : "") + f;
    }

    public int m_280614_(Font font, Component c, int x, int y, int argb, boolean shadow) {
        return text(font, c.getString(), x, y, argb, shadow, kind(c));
    }

    public void m_280653_(Font font, Component c, int cx, int y, int argb) {
        // Centres by half the width using float division, so an odd width lands on a half pixel,
        // where Minecraft divides the width by two as an integer before drawing.
        text(font, c.getString(), cx - font.m_92852_(c) / 2f, y, argb, true, kind(c));
    }

    /**
     * Records only the tooltip's text at the (+12, -12) offset, where Minecraft also draws a
     * background and border behind the tooltip.
     */
    public void m_280557_(Font font, Component c, int x, int y) { text(font, c.getString(), x + 12, y - 12, 0xFFFFFFFF, true, "tooltip"); }
}
