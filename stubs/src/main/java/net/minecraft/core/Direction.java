// Stand-in for Minecraft's net.minecraft.core.Direction (not the real game).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int m_122429_() { return dx; }
    public int getStepX() { return dx; }
    public int m_122430_() { return dy; }
    public int getStepY() { return dy; }
    public int m_122431_() { return dz; }
    public int getStepZ() { return dz; }

    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    /** getClockWise around the vertical axis (horizontal directions only). */
    public Direction getClockWise() {
        // Up and down give themselves back in this stub, unlike Minecraft, which throws an
        // IllegalStateException for them.
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> this; };
    }


    /** get2DDataValue: south 0, west 1, north 2, east 3; -1 for up and down. */
    public static Direction m_122407_(int v) { return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod(v, 4)]; }
    /** fromYRot: the horizontal direction a yaw (degrees) faces. */
    public static Direction m_122364_(double yaw) { return m_122407_((int) Math.floor(yaw / 90.0 + 0.5)); }
    public static Direction fromYRot(double yaw) { return m_122364_(yaw); }

    public String m_122433_() { return name().toLowerCase(Locale.ROOT); }
    public String getName() { return m_122433_(); }
    @Override public String m_7912_() { return m_122433_(); }
    public static Direction byName(String name) {
        for (Direction d : values()) if (d.m_122433_().equals(name)) return d;
        return null;
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;
        @Override public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);
        private final List<Direction> faces;
        Plane(Direction... faces) { this.faces = List.of(faces); }
        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
        public boolean test(Direction d) { return faces.contains(d); }
    }
}
