// Stand-in for Forge's net.minecraftforge.client.gui.overlay.ForgeGui (not the real game).
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

/** The HUD: runs every overlay registered through RegisterGuiOverlaysEvent, bottom to top. */
public class ForgeGui extends Gui {
    private final List<IGuiOverlay> overlays = new ArrayList<>();

    public ForgeGui(Minecraft mc) { super(mc); }

    public void setOverlays(List<IGuiOverlay> ordered) { overlays.clear(); overlays.addAll(ordered); }

    @Override
    public void render(GuiGraphics g, float partial) {
        for (IGuiOverlay o : overlays) o.render(this, g, partial, g.guiWidth(), g.guiHeight());
    }
}
