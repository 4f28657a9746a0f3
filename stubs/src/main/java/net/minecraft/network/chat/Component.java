// Stand-in for Minecraft's net.minecraft.network.chat.Component (not the real game).
package net.minecraft.network.chat;

import java.util.List;

import com.mojang.brigadier.Message;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/** Chat text: contents, a style and sibling components appended after it. */
public interface Component extends Message, FormattedText {
    Style m_7383_();
    default Style getStyle() { return m_7383_(); }
    ComponentContents m_214077_();
    default ComponentContents getContents() { return m_214077_(); }
    List<Component> m_7360_();
    default List<Component> getSiblings() { return m_7360_(); }

    /** The whole plain text: contents resolved (translations through Language), then each sibling. */
    @Override default String getString() {
        StringBuilder b = new StringBuilder(m_214077_().text());
        for (Component c : m_7360_()) b.append(c.getString());
        return b.toString();
    }

    default MutableComponent m_6881_() { return new MutableComponent(m_214077_(), m_7383_(), m_7360_()); }
    default MutableComponent copy() { return m_6881_(); }
    default MutableComponent plainCopy() { return new MutableComponent(m_214077_(), Style.EMPTY, List.of()); }

    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text), Style.EMPTY, List.of()); }
    static MutableComponent literal(String text) { return m_237113_(text); }
    static MutableComponent m_237115_(String key) { return m_237110_(key); }
    static MutableComponent translatable(String key) { return m_237115_(key); }
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args), Style.EMPTY, List.of());
    }
    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }
    /**
     * Gives literal "" contents, so it equals literal(""); Minecraft's empty() uses its own empty
     * contents.
     */
    static MutableComponent m_237119_() { return m_237113_(""); }
    static MutableComponent empty() { return m_237119_(); }
}
