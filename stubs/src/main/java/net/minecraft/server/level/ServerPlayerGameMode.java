// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode (not the real game).
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

/** A server player's game mode and the abilities it grants. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType getGameModeForPlayer() { return gameMode; }

    /** Sets the mode and the abilities it grants; false when unchanged. */
    public boolean changeGameModeForPlayer(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        Abilities ab = player.m_150110_();
        ab.f_35937_ = mode == GameType.CREATIVE;
        ab.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        ab.mayfly = ab.invulnerable;
        if (!ab.mayfly) ab.flying = false;
        ab.mayBuild = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
        return true;
    }
}
