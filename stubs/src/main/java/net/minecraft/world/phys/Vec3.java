// Stand-in for Minecraft's net.minecraft.world.phys.Vec3 (not the real game).
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public static final Vec3 ZERO = f_82478_;
    public final double f_82479_, f_82480_, f_82481_;
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = this.x = x;
        this.f_82480_ = this.y = y;
        this.f_82481_ = this.z = z;
    }

    public static Vec3 m_82512_(Vec3i p) { return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5); }
    public static Vec3 atCenterOf(Vec3i p) { return m_82512_(p); }
    public static Vec3 m_82539_(Vec3i p) { return new Vec3(p.getX() + 0.5, p.getY(), p.getZ() + 0.5); }
    public static Vec3 atBottomCenterOf(Vec3i p) { return m_82539_(p); }
    /** directionFromRotation: the unit look vector for pitch and yaw in degrees. */
    public static Vec3 m_82498_(float pitch, float yaw) {
        // Uses exact Math sine and cosine, while the game reads a sine lookup table, so results
        // can differ slightly.
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new Vec3(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public static Vec3 directionFromRotation(float pitch, float yaw) { return m_82498_(pitch, yaw); }

    @Override public double m_7096_() { return x; }
    @Override public double m_7098_() { return y; }
    @Override public double m_7094_() { return z; }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }

    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(double dx, double dy, double dz) { return m_82520_(dx, dy, dz); }
    public Vec3 m_82549_(Vec3 v) { return m_82520_(v.x, v.y, v.z); }
    public Vec3 add(Vec3 v) { return m_82549_(v); }
    public Vec3 m_82492_(double dx, double dy, double dz) { return m_82520_(-dx, -dy, -dz); }
    public Vec3 subtract(double dx, double dy, double dz) { return m_82492_(dx, dy, dz); }
    public Vec3 m_82546_(Vec3 v) { return m_82520_(-v.x, -v.y, -v.z); }
    public Vec3 subtract(Vec3 v) { return m_82546_(v); }
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 scale(double f) { return m_82490_(f); }
    public Vec3 m_82542_(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public Vec3 multiply(double fx, double fy, double fz) { return m_82542_(fx, fy, fz); }
    public Vec3 multiply(Vec3 v) { return m_82542_(v.x, v.y, v.z); }
    public Vec3 reverse() { return m_82490_(-1); }

    public double m_82526_(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public double dot(Vec3 v) { return m_82526_(v); }
    public Vec3 m_82537_(Vec3 v) { return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }
    public Vec3 cross(Vec3 v) { return m_82537_(v); }
    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double length() { return m_82553_(); }
    public double m_82556_() { return x * x + y * y + z * z; }
    public Vec3 m_82541_() {
        double l = m_82553_();
        return l < 1.0E-4 ? f_82478_ : new Vec3(x / l, y / l, z / l);
    }
    public Vec3 normalize() { return m_82541_(); }

    public double m_82554_(Vec3 v) { return Math.sqrt(m_82557_(v)); }
    public double distanceTo(Vec3 v) { return m_82554_(v); }
    public double m_82557_(Vec3 v) { return m_82531_(v.x, v.y, v.z); }
    public double distanceToSqr(Vec3 v) { return m_82557_(v); }
    public double m_82531_(double px, double py, double pz) {
        double dx = px - x, dy = py - y, dz = pz - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(double px, double py, double pz) { return m_82531_(px, py, pz); }
    public boolean closerThan(Position p, double d) { return m_82531_(p.m_7096_(), p.m_7098_(), p.m_7094_()) < d * d; }

    public Vec3 yRot(float rad) {
        double c = Math.cos(rad), s = Math.sin(rad);
        return new Vec3(x * c + z * s, y, z * c - x * s);
    }
    public Vec3 xRot(float rad) {
        double c = Math.cos(rad), s = Math.sin(rad);
        return new Vec3(x, y * c + z * s, z * c - y * s);
    }
    public Vec3 m_165921_(Vec3 to, double t) { return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t); }
    public Vec3 lerp(Vec3 to, double t) { return m_165921_(to, t); }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }
    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
