// Stand-in for Minecraft's net.minecraft.util.RandomSource (not the real game).
package net.minecraft.util;

import java.util.Random;

/** A random number source backed by java.util.Random. */
public interface RandomSource {
    int m_188503_(int bound);
    int m_188502_();
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    double m_188583_();
    void m_188584_(long seed);

    default int nextInt(int bound) { return m_188503_(bound); }
    default int nextInt() { return m_188502_(); }
    default long nextLong() { return m_188505_(); }
    default boolean nextBoolean() { return m_188499_(); }
    default float nextFloat() { return m_188501_(); }
    default double nextDouble() { return m_188500_(); }
    default double nextGaussian() { return m_188583_(); }
    default void setSeed(long seed) { m_188584_(seed); }

    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); } // a unique seed each, as Random() makes it
    static RandomSource create() { return m_216327_(); }
    /**
     * Every source here wraps java.util.Random, which allows use from several threads. Minecraft's
     * default source throws when it is used concurrently.
     */
    static RandomSource m_216335_(long seed) { return new Impl(seed); }
    static RandomSource create(long seed) { return m_216335_(seed); }

    final class Impl implements RandomSource {
        private final Random r;
        Impl(long seed) { r = new Random(seed); }
        @Override public int m_188503_(int bound) { return r.nextInt(bound); }
        @Override public int m_188502_() { return r.nextInt(); }
        @Override public long m_188505_() { return r.nextLong(); }
        @Override public boolean m_188499_() { return r.nextBoolean(); }
        @Override public float m_188501_() { return r.nextFloat(); }
        @Override public double m_188500_() { return r.nextDouble(); }
        @Override public double m_188583_() { return r.nextGaussian(); }
        @Override public void m_188584_(long seed) { r.setSeed(seed); }
    }
}
