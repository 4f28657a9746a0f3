// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData (not the real game).
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    /** save: writes this data into the tag. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { dirty = true; }
    public void setDirty() { m_77762_(); }

    /** Writes {"data": ...} compressed to the file when changed, and clears the dirty flag. */
    public void save(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(root, file);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save data " + file + ": " + e.getMessage(), e);
        }
        dirty = false;
    }
}
