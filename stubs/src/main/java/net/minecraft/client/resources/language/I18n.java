// Stand-in for Minecraft's net.minecraft.client.resources.language.I18n (not the real game).
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public final class I18n {
    private I18n() {}

    /** The translated text for the key (the key itself when unknown), with %s / %d arguments filled in. */
    public static String m_118938_(String key, Object... args) {
        String s = Language.getInstance().getOrDefault(key);
        try { return args.length == 0 ? s : String.format(s, args); } catch (java.util.IllegalFormatException e) { return s; }
    }
}
