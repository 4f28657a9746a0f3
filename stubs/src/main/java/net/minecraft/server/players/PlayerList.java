// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (not the real game).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The connected players, the op list, and broadcasting to all of them. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** getPlayers() */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getMaxPlayers(): an integrated server takes eight. */
    public int m_11310_() { return 8; }

    @Nullable public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    @Nullable public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** The player's advancement progress (kept per UUID across relogs; ServerPlayer.m_8960_() returns this). */
    public PlayerAdvancements getPlayerAdvancements(ServerPlayer p) {
        PlayerAdvancements a = advancements.computeIfAbsent(p.m_20148_(), id -> new PlayerAdvancements(server));
        a.setPlayer(p);
        return a;
    }

    /**
     * Op status here is only a set of UUIDs. It has no permission level and is neither saved nor
     * sent to the client, unlike Minecraft's op list.
     */
    public void op(GameProfile profile) { ops.add(profile.getId()); }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }

    /** Connects a player: gives it a connection, adds it to its level, announces it, fires PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer p) {
        // Joining here only attaches a connection, lists the player and announces it. Minecraft's
        // version also takes the network connection, loads saved player data and sends the client
        // the world state.
        p.f_8906_ = new ServerGamePacketListenerImpl(server, p);
        players.add(p);
        p.m_284548_().m_7967_(p);
        broadcastSystemMessage(Component.m_237110_("multiplayer.player.joined", new Object[]{p.m_36316_().getName()})
                .m_130940_(ChatFormatting.YELLOW), false);
        standin.ClientPackets.addTab(p.m_36316_(), 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    /** Disconnects a player: PlayerLoggedOutEvent, leave message, out of the level. */
    public void remove(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        players.remove(p);
        p.m_146870_();
        standin.ClientPackets.removeTab(p.m_20148_());
        broadcastSystemMessage(Component.m_237110_("multiplayer.player.left", new Object[]{p.m_36316_().getName()})
                .m_130940_(ChatFormatting.YELLOW), false);
    }

    public void broadcastSystemMessage(Component msg, boolean overlay) {
        broadcastAll(new ClientboundSystemChatPacket(msg, overlay));
    }

    public void broadcastAll(Packet<?> packet) {
        for (ServerPlayer p : players) p.f_8906_.m_9829_(packet);
    }
}
