// Stand-in for Minecraft's net.minecraft.network.chat.Style (not the real game).
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/** How text looks: colour, bold, italic, underlined, strikethrough, obfuscated, font. Immutable. */
public final class Style {
    /**
     * Holds no click event, hover event or insertion, which Minecraft's Style also carries, so
     * equality, applyTo and toString here ignore them.
     */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null);
    public static final Style EMPTY = f_131099_;
    @Nullable private final TextColor color;
    @Nullable private final Boolean bold, italic, underlined, strikethrough, obfuscated;
    @Nullable private final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, ResourceLocation font) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined;
        this.strikethrough = strikethrough; this.obfuscated = obfuscated; this.font = font;
    }

    @Nullable public TextColor getColor() { return color; }
    public boolean isBold() { return bold == Boolean.TRUE; }
    public boolean isItalic() { return italic == Boolean.TRUE; }
    public boolean isUnderlined() { return underlined == Boolean.TRUE; }
    public boolean isStrikethrough() { return strikethrough == Boolean.TRUE; }
    public boolean isObfuscated() { return obfuscated == Boolean.TRUE; }
    public ResourceLocation getFont() { return font != null ? font : new ResourceLocation("minecraft", "default"); }
    /**
     * An equal style built separately also counts as empty here; Minecraft's isEmpty is true only
     * for the EMPTY instance itself.
     */
    public boolean isEmpty() { return this == f_131099_ || equals(f_131099_); }

    public Style withColor(@Nullable TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated, font); }
    public Style withColor(@Nullable ChatFormatting f) { return withColor(f == null ? null : TextColor.fromLegacyFormat(f)); }
    public Style m_178520_(int rgb) { return withColor(TextColor.fromRgb(rgb)); }
    public Style withColor(int rgb) { return m_178520_(rgb); }
    public Style m_131136_(@Nullable Boolean v) { return new Style(color, v, italic, underlined, strikethrough, obfuscated, font); }
    public Style withBold(@Nullable Boolean v) { return m_131136_(v); }
    public Style m_131155_(@Nullable Boolean v) { return new Style(color, bold, v, underlined, strikethrough, obfuscated, font); }
    public Style withItalic(@Nullable Boolean v) { return m_131155_(v); }
    public Style withUnderlined(@Nullable Boolean v) { return new Style(color, bold, italic, v, strikethrough, obfuscated, font); }
    public Style withStrikethrough(@Nullable Boolean v) { return new Style(color, bold, italic, underlined, v, obfuscated, font); }
    public Style withObfuscated(@Nullable Boolean v) { return new Style(color, bold, italic, underlined, strikethrough, v, font); }
    public Style m_131150_(@Nullable ResourceLocation f) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, f); }
    public Style withFont(@Nullable ResourceLocation f) { return m_131150_(f); }

    /** applyFormat: a colour replaces the colour, a format switches itself on, RESET clears everything. */
    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case RESET -> f_131099_;
            case BOLD -> m_131136_(true);
            case ITALIC -> m_131155_(true);
            case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case OBFUSCATED -> withObfuscated(true);
            default -> withColor(f);
        };
    }
    public Style applyFormats(ChatFormatting... fs) {
        Style s = this;
        // A RESET clears what came before and later formats still apply, so RESET then BOLD gives
        // bold; Minecraft's applyFormats returns EMPTY as soon as it meets RESET.
        for (ChatFormatting f : fs) s = s.applyFormat(f);
        return s;
    }
    /** applyTo: this style with unset parts taken from parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, font != null ? font : parent.font);
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(color, s.color) && java.util.Objects.equals(bold, s.bold)
                && java.util.Objects.equals(italic, s.italic) && java.util.Objects.equals(underlined, s.underlined)
                && java.util.Objects.equals(strikethrough, s.strikethrough) && java.util.Objects.equals(obfuscated, s.obfuscated)
                && java.util.Objects.equals(font, s.font);
    }
    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, font); }
    @Override public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", font=" + font + "}";
    }
}
