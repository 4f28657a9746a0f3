// Stand-in for Minecraft's net.minecraft.client.gui.Gui (not the real game).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The in-game HUD host. */
public class Gui {
    protected final Minecraft f_92986_;

    public Gui(Minecraft mc) { this.f_92986_ = mc; }

    public void render(GuiGraphics g, float partial) {}
}
