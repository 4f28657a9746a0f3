// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (not the real game).
package net.minecraft.world.level.material;

/** The fluid in a block space: none, water or lava (always a full source in the stand-in). */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");

    private final String name;

    private FluidState(String name) { this.name = name; }

    public boolean m_76178_() { return this == EMPTY; }
    public boolean isEmpty() { return m_76178_(); }
    public boolean isWater() { return this == WATER; }
    @Override public String toString() { return "FluidState{" + name + "}"; }
}
