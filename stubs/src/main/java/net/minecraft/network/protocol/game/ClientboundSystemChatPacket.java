// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSystemChatPacket (not the real game).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** A system chat line; overlay = shown on the action bar instead of the chat. */
public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<ClientGamePacketListener> {
    @Override public void handle(ClientGamePacketListener l) { l.handleSystemChat(this); }
}
