// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor (not the real game).
package net.minecraft.world.level.material;

/**
 * Only six colours exist here, unlike the game's full fixed colour table.
 */
public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor f_283927_ = new MapColor(1, 0x191919);
    public static final MapColor f_283811_ = new MapColor(2, 0xFFFFFF);
    public static final MapColor f_283913_ = new MapColor(3, 0x993333);
    public static final MapColor f_283832_ = new MapColor(4, 0xFAEE4D);
    public static final MapColor f_283906_ = new MapColor(5, 0xA7A7A7);

    public final int id, col;

    public MapColor(int id, int col) { this.id = id; this.col = col; }
}
