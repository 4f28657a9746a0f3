// Stand-in for Minecraft's net.minecraft.world.level.LightLayer (not the real game).
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
