// Stand-in for Minecraft's net.minecraft.nbt.ListTag (not the real game).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {}

    @Override public byte m_7060_() { return TAG_LIST; }
    public int m_7264_() { return type; }
    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }

    private void check(Tag t) {
        if (t.m_7060_() == 0) throw new UnsupportedOperationException("Invalid end tag in list");
        if (type == 0) type = t.m_7060_();
        else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
    public CompoundTag getCompound(int i) { return m_128728_(i); }
    public String m_128778_(int i) { return i >= 0 && i < list.size() ? list.get(i).m_7916_() : ""; }
    public String getString(int i) { return m_128778_(i); }
    /**
     * Any numeric element is converted here, e.g. a ShortTag 7 reads as 7; the game's list returns
     * 0 unless the element is an IntTag.
     */
    public int m_128763_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7047_() : 0; }
    public int getInt(int i) { return m_128763_(i); }
    /**
     * Likewise any numeric element converts in this stub, where the game returns 0 unless the
     * element is a DoubleTag, or a FloatTag for getFloat.
     */
    public double getDouble(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7061_() : 0; }
    public float getFloat(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7057_() : 0; }

    @Override public ListTag copy() { return m_6426_(); }
    @Override public ListTag m_6426_() {
        ListTag c = new ListTag();
        for (Tag t : list) c.add(t.m_6426_());
        return c;
    }
    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i == 0 ? "" : ",").append(list.get(i));
        return b.append(']').toString();
    }
}
