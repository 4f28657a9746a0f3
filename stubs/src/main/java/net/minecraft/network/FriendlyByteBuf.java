// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (not the real game).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.UUID;

import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

/** A netty buffer (sharing the wrapped buffer's bytes) with the game's encodings: varints, UTF, UUIDs, enum sets, profile properties. */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Being a duplicate, it keeps its own reader and writer indices, so reading here leaves the
     * wrapped buffer's unchanged; Minecraft's class delegates every call and shares them.
     */
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        writeByte(v);
        return this;
    }
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Checks only the character count and throws IllegalArgumentException; Minecraft also caps
        // the encoded byte length and throws netty's EncoderException.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }
    public FriendlyByteBuf writeUtf(String s, int maxLength) { return m_130072_(s, maxLength); }
    public FriendlyByteBuf writeUtf(String s) { return m_130072_(s, 32767); }
    public String readUtf(int maxLength) {
        int n = m_130242_();
        // Minecraft throws netty's DecoderException for both limits, not IllegalStateException.
        if (n > maxLength * 4) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 4 + ")");
        byte[] bytes = new byte[n];
        readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }
    public String readUtf() { return readUtf(32767); }

    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }

    /** writeEnumSet: one bit per constant, in declaration order. */
    public <E extends Enum<E>> void m_245616_(EnumSet<E> set, Class<E> type) {
        E[] all = type.getEnumConstants();
        byte[] bits = new byte[(all.length + 7) / 8];
        for (E e : set) bits[e.ordinal() / 8] |= (byte) (1 << (e.ordinal() % 8));
        writeBytes(bits);
    }
    public <E extends Enum<E>> void writeEnumSet(EnumSet<E> set, Class<E> type) { m_245616_(set, type); }
    public <E extends Enum<E>> EnumSet<E> readEnumSet(Class<E> type) {
        E[] all = type.getEnumConstants();
        byte[] bits = new byte[(all.length + 7) / 8];
        readBytes(bits);
        EnumSet<E> set = EnumSet.noneOf(type);
        for (E e : all) if ((bits[e.ordinal() / 8] & (1 << (e.ordinal() % 8))) != 0) set.add(e);
        return set;
    }


    /** writeGameProfileProperties: a count, then name, value and optional signature of each. */
    public void m_246636_(PropertyMap map) {
        m_130130_(map.size());
        for (Property p : map.values()) {
            writeUtf(p.getName());
            writeUtf(p.getValue());
            writeBoolean(p.hasSignature());
            if (p.hasSignature()) writeUtf(p.getSignature());
        }
    }
    public void writeGameProfileProperties(PropertyMap map) { m_246636_(map); }
    public PropertyMap readGameProfileProperties() {
        PropertyMap map = new PropertyMap();
        for (int i = m_130242_(); i > 0; i--) {
            String name = readUtf(), value = readUtf();
            map.put(name, new Property(name, value, readBoolean() ? readUtf() : null));
        }
        return map;
    }


    /** readComponent: the stand-in sends a component as its plain text. */
    public net.minecraft.network.chat.Component readComponent() { return net.minecraft.network.chat.Component.m_237113_(readUtf(262144)); }

}
