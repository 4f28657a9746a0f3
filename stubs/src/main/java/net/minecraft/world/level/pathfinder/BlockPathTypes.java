// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.BlockPathTypes (not the real game).
package net.minecraft.world.level.pathfinder;

/** Kinds of ground a mob may be told to avoid (the stand-in's straight-line navigation keeps them as costs only). */
public enum BlockPathTypes { BLOCKED, OPEN, WALKABLE, WATER, LAVA, DAMAGE_FIRE, DANGER_FIRE, DAMAGE_OTHER, DANGER_OTHER, DANGER_POWDER_SNOW }
