// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority (not the real game).
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
