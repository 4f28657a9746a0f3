// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (not the real game).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

/** The client's connection to the integrated server: a command typed by the player runs on the server as that player. */
public class ClientPacketListener {
    private final ServerPlayer player;

    public ClientPacketListener(ServerPlayer player) { this.player = player; }

    /** Sends a command (without the slash). */
    public void m_246623_(String command) { standin.VanillaCommands.run(player, command); }
}
