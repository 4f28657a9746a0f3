// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer (not the real game).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        // Origin, yaw 0 here; the game uses the level's spawn.
        super(level, new BlockPos(0, 0, 0), 0f, profile);
    }
}
