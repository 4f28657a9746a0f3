// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (not the real game).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    ByteTag(byte data) { this.data = data; }

    /**
     * Each call makes a new tag here, where the game hands out cached instances.
     */
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
    public static ByteTag valueOf(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }
    public byte value() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 1; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public String toString() { return data + "b"; }
}
