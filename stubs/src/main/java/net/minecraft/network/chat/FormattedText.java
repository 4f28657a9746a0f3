// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText (not the real game).
package net.minecraft.network.chat;

/** A piece of text; components are formatted text, and plain strings can be wrapped as one. */
public interface FormattedText {
    FormattedText f_130760_ = () -> "";
    FormattedText EMPTY = f_130760_;

    String getString();

    static FormattedText of(String text) { return () -> text; }
    /** of with a style: a styled literal component, so renderers can read the style back. */
    static FormattedText of(String text, Style style) { return Component.m_237113_(text).m_6270_(style); }
}
