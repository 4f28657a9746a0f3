// Stand-in for Minecraft's net.minecraft.network.chat.contents.TranslatableContents (not the real game).
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

/** A translation key with arguments, resolved through Language each time it is read. */
public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) { this.key = key; this.args = args; }

    public String getKey() { return key; }

    /** The translated text with %s and %1$s filled from the arguments (components by their text); %% is a percent sign. */
    @Override public String text() {
        String fmt = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(fmt);
        int last = 0, next = 0;
        while (m.find()) {
            out.append(fmt, last, m.start());
            last = m.end();
            String conv = m.group(2);
            if (conv.equals("%")) { out.append('%'); continue; }
            if (!conv.equals("s")) return fmt; // an unsupported format: show the template as is
            int idx = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (idx >= 0 && idx < args.length) out.append(args[idx] instanceof FormattedText t ? t.getString() : String.valueOf(args[idx]));
        }
        out.append(fmt.substring(last));
        return out.toString();
    }

    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args); }
    @Override public int hashCode() { return 31 * key.hashCode() + Arrays.hashCode(args); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
