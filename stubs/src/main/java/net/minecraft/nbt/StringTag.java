// Stand-in for Minecraft's net.minecraft.nbt.StringTag (not the real game).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;

    StringTag(String data) { this.data = data; }

    public static StringTag valueOf(String s) { return new StringTag(s); }
    @Override public byte m_7060_() { return TAG_STRING; }
    @Override public Tag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public String m_7916_() { return data; }
    @Override public String toString() { return quote(data); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }

    /** SNBT quoting: double quotes unless the text holds one and no single quote. */
    public static String quote(String s) {
        // Picks single quotes only when no single quote appears; Minecraft picks from the first
        // quote met, so a"b'c differs.
        char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder b = new StringBuilder().append(q);
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == q) b.append('\\');
            b.append(c);
        }
        return b.append(q).toString();
    }
}
