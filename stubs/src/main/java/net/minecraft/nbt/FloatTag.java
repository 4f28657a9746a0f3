// Stand-in for Minecraft's net.minecraft.nbt.FloatTag (not the real game).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    FloatTag(float data) { this.data = data; }

    /**
     * valueOf always builds a new tag here, while the game hands back one shared tag for zero.
     */
    public static FloatTag valueOf(float v) { return new FloatTag(v); }
    public float value() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 5; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public String toString() { return data + "f"; }
}
