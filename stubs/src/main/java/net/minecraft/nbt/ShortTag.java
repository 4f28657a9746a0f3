// Stand-in for Minecraft's net.minecraft.nbt.ShortTag (not the real game).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    ShortTag(short data) { this.data = data; }

    /**
     * Always a new tag here, where the game reuses cached tags for small values.
     */
    public static ShortTag valueOf(short v) { return new ShortTag(v); }
    public short value() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 2; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeShort(data); }
    @Override public String toString() { return data + "s"; }
}
