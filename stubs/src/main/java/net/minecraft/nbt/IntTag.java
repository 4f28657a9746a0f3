// Stand-in for Minecraft's net.minecraft.nbt.IntTag (not the real game).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    IntTag(int data) { this.data = data; }

    /**
     * Always a new tag here, where the game reuses cached tags for small values.
     */
    public static IntTag valueOf(int v) { return new IntTag(v); }
    public int value() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 3; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(data); }
    @Override public String toString() { return data + ""; }
}
