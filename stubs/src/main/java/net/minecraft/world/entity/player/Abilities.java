// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities (not the real game).
package net.minecraft.world.entity.player;

/** What the player's game mode allows. */
public class Abilities {
    public boolean invulnerable, flying, mayfly, f_35937_, mayBuild = true;
}
