// Stand-in for Minecraft's net.minecraft.client.gui.Font (not the real game).
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** Text metrics of a plain bitmap font: per-character advance in GUI pixels (bold adds one). */
public class Font {
    private final StringSplitter splitter = new StringSplitter(this);

    public static int advance(int c) {
        return switch (c) {
            case 'i', '!', '.', ',', ':', ';', '|', '\'' -> 2;
            case 'l', '`' -> 3;
            case ' ', 't', 'I', '[', ']', '"', '*', '(', ')', '{', '}' -> 4;
            case 'f', 'k', '<', '>' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }

    public int width(String s, boolean bold) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) w += advance(s.charAt(i)) + (bold ? 1 : 0);
        return w;
    }

    public int m_92895_(String s) { return width(s, false); }

    /** Width of styled text: each part measured with its own (inherited) boldness. */
    public int m_92852_(FormattedText text) { return text instanceof Component c ? width(c, Style.f_131099_) : m_92895_(text.getString()); }

    private int width(Component c, Style parent) {
        Style s = c.m_7383_().applyTo(parent);
        int w = width(c.m_214077_().text(), s.isBold());
        for (Component sib : c.m_7360_()) w += width(sib, s);
        return w;
    }

    public StringSplitter m_92865_() { return splitter; }
}
