// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag (not the real game).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    DoubleTag(double data) { this.data = data; }

    /**
     * valueOf always builds a new tag here, while the game hands back one shared tag for zero.
     */
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
    public double value() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 6; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public String toString() { return data + "d"; }
}
