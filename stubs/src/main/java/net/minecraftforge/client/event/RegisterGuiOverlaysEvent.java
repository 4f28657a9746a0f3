// Stand-in for Forge's net.minecraftforge.client.event.RegisterGuiOverlaysEvent (not the real game).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Collects HUD overlays in drawing order (the stand-in draws no vanilla HUD of its own). */
public class RegisterGuiOverlaysEvent extends Event {
    private final List<IGuiOverlay> ordered;

    public RegisterGuiOverlaysEvent(List<IGuiOverlay> ordered) { this.ordered = ordered; }

    public void registerAboveAll(String id, IGuiOverlay overlay) { ordered.add(overlay); }
}
