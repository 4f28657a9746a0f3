// Stand-in for Minecraft's net.minecraft.advancements.Criterion (not the real game).
package net.minecraft.advancements;

/** One criterion of an advancement; the mod's are all minecraft:impossible, granted by code, so it carries nothing. */
public class Criterion {
    public Criterion() {}
}
