// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (not the real game).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;

/** The client's player: shares the server player's Inventory and copies its position, rotation and state each tick. */
public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer server;
    public final ClientPacketListener f_108617_;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.m_36316_());
        this.server = server;
        this.f_108617_ = new ClientPacketListener(server);
        shareInventory(server.m_150109_());
        copyFrom(server);
    }

    public void copyFrom(ServerPlayer p) {
        m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
        m_146922_(p.m_146908_());
        m_146926_(p.m_146909_());
        f_20885_ = p.f_20885_;
        f_20883_ = p.f_20883_;
        f_19797_ = p.f_19797_;
        m_20256_(p.m_20184_());
        m_20124_(p.m_20089_());
        m_6858_(p.m_20142_());
        m_21153_(p.m_21223_());
    }

    @Override public boolean m_5833_() { return server.m_5833_(); }

    @Override public boolean m_7500_() { return server.m_7500_(); }
}
