// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.BookViewScreen (not the real game).
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import org.lwjgl.glfw.GLFW;

/** A read-only book: one page at a time, page buttons, a Done button; keys and wheel turn pages. */
public class BookViewScreen extends Screen {
    public interface BookAccess {
        int m_5732_();

        FormattedText m_7303_(int page);
    }

    private static final ResourceLocation BOOK = new ResourceLocation("minecraft", "textures/gui/book.png");
    private static final int TEXT_WIDTH = 114, LINES = 14;
    private final BookAccess book;
    private int page;

    public BookViewScreen(BookAccess book) {
        super(Component.m_237113_(""));
        this.book = book;
    }

    private int left() { return (f_96543_ - 192) / 2; }
    private boolean in(double mx, double my, int x, int y, int w, int h) { return mx >= x && mx < x + w && my >= y && my < y + h; }

    private void turn(int to) {
        int n = Math.max(1, book.m_5732_());
        int p = Math.max(0, Math.min(n - 1, to));
        page = p;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        int x = left(), n = Math.max(1, book.m_5732_());
        g.m_280411_(BOOK, x, 2, 192, 192, 0, 0, 192, 192, 256, 256);
        String indicator = "Page " + (page + 1) + " of " + n;
        g.m_280056_(f_96547_, indicator, x + 148 - f_96547_.m_92895_(indicator), 18, 0x000000, false);
        // Flattens the page to plain text wrapped in the default style, so its styles are neither
        // drawn nor measured, where Minecraft wraps and draws the styled page.
        String text = page < book.m_5732_() ? book.m_7303_(page).getString() : "";
        List<FormattedText> lines = f_96547_.m_92865_().m_92432_(text, TEXT_WIDTH, Style.f_131099_);
        for (int i = 0; i < Math.min(LINES, lines.size()); i++)
            g.m_280056_(f_96547_, lines.get(i).getString(), x + 36, 32 + i * 9, 0x000000, false);
        if (page > 0) g.m_280056_(f_96547_, "<", x + 43 + 9, 159 + 4, 0x000000, false);
        if (page < n - 1) g.m_280056_(f_96547_, ">", x + 116 + 9, 159 + 4, 0x000000, false);
        g.m_280509_(f_96543_ / 2 - 100, 196, f_96543_ / 2 + 100, 216, 0xFF6F6F6F);
        g.m_280056_(f_96547_, "Done", f_96543_ / 2 - f_96547_.m_92895_("Done") / 2, 202, 0xFFFFFF, true);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // The arrow keys also turn pages here, where Minecraft's book screen turns pages from the
        // keyboard only with Page Up and Page Down.
        if (key == GLFW.GLFW_KEY_PAGE_UP || key == GLFW.GLFW_KEY_LEFT) { turn(page - 1); return true; }
        if (key == GLFW.GLFW_KEY_PAGE_DOWN || key == GLFW.GLFW_KEY_RIGHT) { turn(page + 1); return true; }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        int x = left();
        if (in(mx, my, x + 43, 159, 23, 13)) { turn(page - 1); return true; }
        if (in(mx, my, x + 116, 159, 23, 13)) { turn(page + 1); return true; }
        if (in(mx, my, f_96543_ / 2 - 100, 196, 200, 20)) { m_7379_(); return true; }
        return false;
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) { turn(page + (delta < 0 ? 1 : -1)); return true; }
}
