// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.ToastComponent (not the real game).
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import standin.Console;

/** Prints each toast as it arrives and shows it for five seconds in the top-right corner. */
public class ToastComponent {
    private static final int SHOW_TICKS = 100;
    private final List<SystemToast> visible = new ArrayList<>();
    private final List<int[]> ages = new ArrayList<>();

    public void addToast(SystemToast toast) {
        Console.print("[toast] " + toast.title.getString() + (toast.message != null ? ": " + toast.message.getString() : ""));
        // Every added toast shows at once with no queue, where Minecraft holds back toasts that do
        // not fit the free slots on screen.
        visible.add(toast);
        ages.add(new int[]{0});
    }

    public void tick() {
        for (int i = visible.size() - 1; i >= 0; i--)
            if (++ages.get(i)[0] >= SHOW_TICKS) { visible.remove(i); ages.remove(i); }
    }

    public void render(GuiGraphics g, net.minecraft.client.gui.Font font) {
        int y = 0;
        for (SystemToast t : visible) {
            int x = g.guiWidth() - 160;
            g.m_280509_(x, y, x + 160, y + 32, 0xFF202020);
            g.m_280056_(font, t.title.getString(), x + 18, y + 7, 0xFFFF00, false);
            if (t.message != null) g.m_280056_(font, t.message.getString(), x + 18, y + 18, 0xFFFFFF, false);
            y += 32;
        }
    }
}
