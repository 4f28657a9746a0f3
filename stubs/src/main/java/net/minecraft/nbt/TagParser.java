// Stand-in for Minecraft's net.minecraft.nbt.TagParser (not the real game).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads SNBT text such as {Damage:3,display:{Name:'"x"'},list:[1,2],ids:[I;1,2]}. */
public class TagParser {
    private static final Pattern DOUBLE_NS = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private final StringReader reader;

    public TagParser(StringReader reader) { this.reader = reader; }

    public static CompoundTag m_129359_(String text) throws CommandSyntaxException { return new TagParser(new StringReader(text)).readSingleStruct(); }
    public static CompoundTag parseTag(String text) throws CommandSyntaxException { return m_129359_(text); }

    CompoundTag readSingleStruct() throws CommandSyntaxException {
        CompoundTag t = readStruct();
        reader.skipWhitespace();
        if (reader.canRead()) throw CommandSyntaxException.error("Unexpected trailing data", reader);
        return t;
    }

    public CompoundTag readStruct() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            int start = reader.getCursor();
            reader.skipWhitespace();
            String key = reader.canRead() && StringReader.isQuotedStringStart(reader.peek()) ? reader.readQuotedString() : reader.readUnquotedString();
            if (key.isEmpty()) { reader.setCursor(start); throw CommandSyntaxException.error("Expected key", reader); }
            expect(':');
            tag.put(key, readValue());
            if (!separator()) break;
            if (!reader.canRead()) throw CommandSyntaxException.error("Expected key", reader);
        }
        expect('}');
        return tag;
    }

    public Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw CommandSyntaxException.error("Expected value", reader);
        char c = reader.peek();
        if (c == '{') return readStruct();
        if (c == '[') return readList();
        if (StringReader.isQuotedStringStart(c)) return StringTag.valueOf(reader.readQuotedString());
        int start = reader.getCursor();
        String s = reader.readUnquotedString();
        if (s.isEmpty()) { reader.setCursor(start); throw CommandSyntaxException.error("Expected value", reader); }
        return type(s);
    }

    private Tag type(String s) {
        try {
            if (FLOAT.matcher(s).matches()) return FloatTag.valueOf(Float.parseFloat(s.substring(0, s.length() - 1)));
            if (BYTE.matcher(s).matches()) return ByteTag.valueOf(Byte.parseByte(s.substring(0, s.length() - 1)));
            if (LONG.matcher(s).matches()) return LongTag.valueOf(Long.parseLong(s.substring(0, s.length() - 1)));
            if (SHORT.matcher(s).matches()) return ShortTag.valueOf(Short.parseShort(s.substring(0, s.length() - 1)));
            if (INT.matcher(s).matches()) return IntTag.valueOf(Integer.parseInt(s));
            if (DOUBLE.matcher(s).matches()) return DoubleTag.valueOf(Double.parseDouble(s.substring(0, s.length() - 1)));
            if (DOUBLE_NS.matcher(s).matches()) return DoubleTag.valueOf(Double.parseDouble(s));
            if (s.equalsIgnoreCase("true")) return ByteTag.valueOf(true);
            if (s.equalsIgnoreCase("false")) return ByteTag.valueOf(false);
        } catch (NumberFormatException ignored) {
            // out of range: kept as text, as the game does
        }
        return StringTag.valueOf(s);
    }

    private Tag readList() throws CommandSyntaxException {
        if (reader.canRead(3) && !StringReader.isQuotedStringStart(reader.peek(1)) && reader.peek(2) == ';') {
            expect('[');
            int start = reader.getCursor();
            char type = reader.read();
            reader.skip();
            reader.skipWhitespace();
            List<Long> vals = new ArrayList<>();
            while (reader.canRead() && reader.peek() != ']') {
                int at = reader.getCursor();
                // Takes any numeric element and narrows it with byteValue or intValue; Minecraft
                // requires each element to have the array's own tag type, so [B;1,2] or [I;1L]
                // fails there.
                if (!(readValue() instanceof NumericTag n)) { reader.setCursor(at); throw CommandSyntaxException.error("Invalid array element", reader); }
                vals.add(n.m_7046_());
                if (!separator()) break;
            }
            expect(']');
            // The type letter is checked only after all elements are read, so a bad letter
            // followed by a bad element reports the element here; Minecraft rejects a bad letter
            // before reading any element.
            switch (type) {
                case 'B': { byte[] a = new byte[vals.size()]; for (int i = 0; i < a.length; i++) a[i] = vals.get(i).byteValue(); return new ByteArrayTag(a); }
                case 'I': return new IntArrayTag(vals.stream().mapToInt(Long::intValue).toArray());
                case 'L': return new LongArrayTag(vals.stream().mapToLong(Long::longValue).toArray());
                default: reader.setCursor(start); throw CommandSyntaxException.error("Invalid array type '" + type + "'", reader);
            }
        }
        expect('[');
        reader.skipWhitespace();
        ListTag list = new ListTag();
        while (reader.canRead() && reader.peek() != ']') {
            int at = reader.getCursor();
            Tag t = readValue();
            if (!list.isEmpty() && list.m_7264_() != t.m_7060_()) { reader.setCursor(at); throw CommandSyntaxException.error("Can't insert a different tag type into the list", reader); }
            list.add(t);
            if (!separator()) break;
        }
        expect(']');
        return list;
    }

    private boolean separator() {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == ',') { reader.skip(); reader.skipWhitespace(); return true; }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect(c);
    }
}
