// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (not the real game).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    public MutableComponent(ComponentContents contents, Style style, List<Component> siblings) {
        this.contents = contents;
        this.style = style;
        this.siblings = new ArrayList<>(siblings);
    }

    @Override public Style m_7383_() { return style; }
    @Override public ComponentContents m_214077_() { return contents; }
    @Override public List<Component> m_7360_() { return siblings; }

    public MutableComponent m_6270_(Style s) { style = s; return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent append(Component c) { return m_7220_(c); }
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }
    public MutableComponent append(String text) { return m_130946_(text); }
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }
    public MutableComponent withStyle(UnaryOperator<Style> op) { return m_130938_(op); }
    public MutableComponent withStyle(Style s) { return m_6270_(s.applyTo(style)); }
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.applyFormat(f)); }
    public MutableComponent withStyle(ChatFormatting f) { return m_130940_(f); }
    public MutableComponent m_130944_(ChatFormatting... fs) { return m_6270_(style.applyFormats(fs)); }
    public MutableComponent withStyle(ChatFormatting... fs) { return m_130944_(fs); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.contents.equals(contents) && m.style.equals(style) && m.siblings.equals(siblings);
    }
    @Override public int hashCode() { return (contents.hashCode() * 31 + style.hashCode()) * 31 + siblings.hashCode(); }
    /**
     * Gives just the plain text; Minecraft's toString shows the contents, with style and siblings
     * in brackets.
     */
    @Override public String toString() { return getString(); }
}
