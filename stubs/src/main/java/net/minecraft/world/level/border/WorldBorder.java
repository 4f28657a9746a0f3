// Stand-in for Minecraft's net.minecraft.world.level.border.WorldBorder (not the real game).
package net.minecraft.world.level.border;

/** A square border around a centre; the stand-in keeps the game's default size. */
public class WorldBorder {
    private final double centerX = 0, centerZ = 0, size = 5.9999968E7;

    public boolean m_156093_(double x, double z) {
        double h = size / 2;
        return x >= centerX - h && x < centerX + h && z >= centerZ - h && z < centerZ + h;
    }
}
