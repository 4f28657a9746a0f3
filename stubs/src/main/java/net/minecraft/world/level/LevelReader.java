// Stand-in for Minecraft's net.minecraft.world.level.LevelReader (not the real game).
package net.minecraft.world.level;

import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /** getHeight: the y just above the highest block of that heightmap kind in the column. */
    int m_6924_(Heightmap.Types type, int x, int z);
    /** hasChunk */
    boolean m_7232_(int chunkX, int chunkZ);

    default int getHeight(Heightmap.Types type, int x, int z) { return m_6924_(type, x, z); }
}
