// Stand-in for Minecraft's net.minecraft.util.Mth (not the real game).
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;

    private Mth() {}

    /**
     * Sine and cosine here are exact. Minecraft reads them from a lookup table, so its results can
     * differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float sin(float a) { return m_14031_(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static float cos(float a) { return m_14089_(a); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static double atan2(double y, double x) { return m_14136_(y, x); }

    public static int floor(double v) { return (int) Math.floor(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }

    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    public static int clamp(int v, int min, int max) { return m_14045_(v, min, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static float clamp(float v, float min, float max) { return m_14036_(v, min, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return m_14008_(v, min, max); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static float lerp(float t, float a, float b) { return m_14179_(t, a, b); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    /** clampedLerp: lerp with t held to 0..1. */

    /** wrapDegrees: the angle brought into -180..180. */
    public static float m_14177_(float deg) {
        float f = deg % 360f;
        if (f >= 180f) f -= 360f;
        if (f < -180f) f += 360f;
        return f;
    }
    public static float wrapDegrees(float deg) { return m_14177_(deg); }
    public static double wrapDegrees(double deg) {
        double f = deg % 360.0;
        if (f >= 180.0) f -= 360.0;
        if (f < -180.0) f += 360.0;
        return f;
    }
    public static float m_14118_(float a, float b) { return m_14177_(b - a); }

    /** approach: moves current toward target by at most step. */
    public static float m_14121_(float current, float target, float step) {
        step = Math.abs(step);
        return current < target ? m_14036_(current + step, current, target) : m_14036_(current - step, target, current);
    }
    public static float approach(float current, float target, float step) { return m_14121_(current, target, step); }
    /** approachDegrees: as approach, along the shorter way round the circle. */
    public static float m_14148_(float current, float target, float step) {
        float diff = m_14118_(current, target);
        return m_14121_(current, current + diff, step);
    }
    public static float approachDegrees(float current, float target, float step) { return m_14148_(current, target, step); }

    /** hsvToRgb: hue, saturation, value in 0..1 to a packed 0xRRGGBB. */
    public static int m_14169_(float h, float s, float v) {
        int i = (int) (h * 6f) % 6;
        float f = h * 6f - (float) Math.floor(h * 6f);
        float p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float r, g, b;
        // An index below zero, from a hue below minus one sixth, is wrapped into the last sector
        // here. Minecraft throws for such an index instead.
        switch (i < 0 ? i + 6 : i) {
            case 0 -> { r = v; g = t; b = p; }
            case 1 -> { r = q; g = v; b = p; }
            case 2 -> { r = p; g = v; b = t; }
            case 3 -> { r = p; g = q; b = v; }
            case 4 -> { r = t; g = p; b = v; }
            default -> { r = v; g = p; b = q; }
        }
        int ri = m_14045_((int) (r * 255), 0, 255), gi = m_14045_((int) (g * 255), 0, 255), bi = m_14045_((int) (b * 255), 0, 255);
        return ri << 16 | gi << 8 | bi;
    }
    public static int hsvToRgb(float h, float s, float v) { return m_14169_(h, s, v); }

    public static float abs(float v) { return Math.abs(v); }
}
