// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl (not the real game).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: packets sent on it are handled by the local client at once. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** send(packet) */
    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) { ((Packet<ClientGamePacketListener>) packet).handle(standin.ClientPackets.INSTANCE); }
}
