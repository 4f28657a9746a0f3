// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener (not the real game).
package net.minecraft.network.protocol.game;

/** The client side of the game connection: what each clientbound packet does there. */
public interface ClientGamePacketListener {
    void handleSystemChat(ClientboundSystemChatPacket p);
    void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket p);
    void handlePlayerInfoRemove(ClientboundPlayerInfoRemovePacket p);
    void handleSoundEvent(ClientboundSoundPacket p);
    void handleBlockEntityData(ClientboundBlockEntityDataPacket p);
}
