package dev.otherplayer.ritual;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the cells of a sigil around its centre:
 *   - an outer ring and, for larger radii, an inner ring,
 *   - a pentagram,
 *   - eight marks just outside the outer ring,
 *   - for larger radii, five marks on a small inner circle.
 * dx and dz are relative to the sigil centre.
 * kind: 0 outer ring, 1 inner ring, 2 pentagram, 3 marks.
 */
public final class Sigil {

    public record Mark(int dx, int dz, int kind) {}

    private Sigil() {}

    public static List<Mark> build(int radius) {
        // Later layers overwrite earlier ones on the same cell, so marks beat pentagram beats
        // rings. Order follows each cell's first insertion.
        Map<Long, Mark> cells = new LinkedHashMap<>();

        // Outer ring
        int outer = radius;
        // Takes about 1.25 samples per unit of circumference, at least 24, so the ring has no
        // gaps. For example, radius 4 gives round(25.13 * 1.25) = 31.
        int n = (int) Math.max(24L, Math.round((Math.PI * 2.0 * outer) * 1.25));
        for (int i = 0; i < n; i++) {
            double a = (Math.PI * 2.0) * i / n;
            put(cells, (int) Math.round(Math.cos(a) * outer), (int) Math.round(Math.sin(a) * outer), 0);
        }

        // Inner ring
        if (radius >= 6) {
            // For example, radius 10 gives an inner ring of radius 6.
            int inner = (int) Math.round(radius * 0.60);
            int m = (int) Math.max(16L, Math.round((Math.PI * 2.0 * inner) * 1.25));
            for (int i = 0; i < m; i++) {
                double a = (Math.PI * 2.0) * i / m;
                put(cells, (int) Math.round(Math.cos(a) * inner), (int) Math.round(Math.sin(a) * inner), 1);
            }
        }

        // Pentagram: star polygon {5/2}.
        int vr = Math.max(2, radius - 1);
        int[][] v = new int[5][2];
        for (int i = 0; i < 5; i++) {
            double a = -Math.PI / 2.0 + i * (2 * Math.PI) / 5.0;
            v[i][0] = (int) Math.round(Math.cos(a) * vr);
            v[i][1] = (int) Math.round(Math.sin(a) * vr);
        }
        for (int i = 0; i < 5; i++) {
            // Joining each vertex to the one two steps on draws the star rather than a pentagon.
            int ni = (i + 2) % 5;
            line(cells, v[i][0], v[i][1], v[ni][0], v[ni][1], 2);
        }

        // Eight marks just outside the outer ring.
        for (int k = 0; k < 8; k++) {
            double a = Math.toRadians(22.5 + 45 * k);
            // The 1.6 offset keeps the marks outside the ring. For radius 5 at 22.5°, 6.6 * 0.924
            // = 6.1 rounds to 6 and 6.6 * 0.383 = 2.53 rounds to 3.
            int sx = (int) Math.round(Math.cos(a) * (outer + 1.6));
            int sz = (int) Math.round(Math.sin(a) * (outer + 1.6));
            put(cells, sx, sz, 3);
        }

        // Five marks on a small inner circle, offset from the pentagram vertices.
        if (radius >= 6) {
            for (int k = 0; k < 5; k++) {
                double a = -Math.PI / 2.0 + k * (2 * Math.PI) / 5.0 + Math.PI / 5.0;
                int sx = (int) Math.round(Math.cos(a) * radius * 0.35);
                int sz = (int) Math.round(Math.sin(a) * radius * 0.35);
                put(cells, sx, sz, 3);
            }
        }

        // Clear the centre cell.
        cells.remove(key(0, 0));
        return new ArrayList<>(cells.values());
    }

    private static long key(int x, int z) {
        // z is masked so a negative z cannot flip the high bits holding x, which keeps each (x, z)
        // pair on its own key.
        return ((long) x << 32) ^ (z & 0xffffffffL);
    }

    private static void put(Map<Long, Mark> cells, int x, int z, int kind) {
        cells.put(key(x, z), new Mark(x, z, kind));
    }

    /**
     * This line includes both endpoints and always reaches (x1, z1).
     */
    private static void line(Map<Long, Mark> cells, int x0, int z0, int x1, int z1, int kind) {
        int dx = Math.abs(x1 - x0), dz = Math.abs(z1 - z0);
        int sx = x0 < x1 ? 1 : -1, sz = z0 < z1 ? 1 : -1;
        int err = dx - dz;
        int x = x0, z = z0;
        while (true) {
            put(cells, x, z, kind);
            if (x == x1 && z == z1) break;
            int e2 = 2 * err;
            if (e2 > -dz) { err -= dz; x += sx; }
            if (e2 < dx)  { err += dx; z += sz; }
        }
    }
}
