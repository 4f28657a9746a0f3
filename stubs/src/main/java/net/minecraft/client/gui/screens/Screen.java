// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (not the real game).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** Called by Minecraft.setScreen with the GUI size. */
    public final void init(Minecraft mc, int width, int height) {
        this.f_96541_ = mc;
        this.f_96547_ = mc.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {}

    public void m_86600_() {}

    public boolean m_7043_() { return true; }

    public boolean shouldCloseOnEsc() { return true; }

    /** Closes this screen (back to the game). */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** Called when this screen is replaced or closed. */
    public void m_7861_() {}

    public boolean m_7933_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ESCAPE && shouldCloseOnEsc()) { m_7379_(); return true; }
        return false;
    }

    public boolean m_6375_(double x, double y, int button) { return false; }

    public boolean m_6050_(double x, double y, double delta) { return false; }
}
