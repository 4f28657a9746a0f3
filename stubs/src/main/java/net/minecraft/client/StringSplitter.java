// Stand-in for Minecraft's net.minecraft.client.StringSplitter (not the real game).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** Word wrap by measured width: breaks at spaces, at '\n', and inside words longer than a line. */
public class StringSplitter {
    private final Font font;

    public StringSplitter(Font font) { this.font = font; }

    public List<FormattedText> m_92432_(String text, int maxWidth, Style style) {
        boolean bold = style.isBold();
        List<FormattedText> out = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String tryLine = line.length() == 0 ? word : line + " " + word;
                if (font.width(tryLine, bold) <= maxWidth) { line.setLength(0); line.append(tryLine); continue; }
                if (line.length() > 0) { out.add(Component.m_237113_(line.toString())); line.setLength(0); }
                // A word wider than the line is cut where it no longer fits.
                while (font.width(word, bold) > maxWidth && word.length() > 1) {
                    int n = 1;
                    while (n < word.length() && font.width(word.substring(0, n + 1), bold) <= maxWidth) n++;
                    out.add(Component.m_237113_(word.substring(0, n)));
                    word = word.substring(n);
                }
                line.append(word);
            }
            out.add(Component.m_237113_(line.toString()));
        }
        return out;
    }
}
