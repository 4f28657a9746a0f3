// Stand-in for Minecraft's net.minecraft.nbt.LongTag (not the real game).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    LongTag(long data) { this.data = data; }

    /**
     * Always a new tag here, where the game reuses cached tags for small values.
     */
    public static LongTag valueOf(long v) { return new LongTag(v); }
    public long value() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 4; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeLong(data); }
    @Override public String toString() { return data + "L"; }
}
