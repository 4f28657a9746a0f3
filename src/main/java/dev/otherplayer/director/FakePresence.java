package dev.otherplayer.director;

import com.mojang.authlib.properties.PropertyMap;

import dev.otherplayer.config.KillerConfig;

import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/**
 * Makes the configured killer name appear as a real vanilla player on the
 * server — tab-list entry and chat join/leave lines.
 *
 * The entry is injected client side by ClientboundPlayerInfoUpdatePacket, so
 * every vanilla client sees the name in the player list as if it were a
 * connected player (survival gamemode, listed, modest ping). There is no
 * Player entity behind it.
 */
public final class FakePresence {
    private FakePresence() {}

    /** Stable UUID derived from the given name. */
    public static UUID uuidFor(String name) {
        // The UUID comes from the MD5 of the prefixed name, so the same name always gives the same
        // UUID. This lets the remove packet match the earlier add.
        try {
            byte[] h = MessageDigest.getInstance("MD5")
                .digest(("OtherPlayer:" + name).getBytes(StandardCharsets.UTF_8));
            // Sets the version nibble to 4 and the variant bits to the IETF variant, making the
            // result a well-formed UUID.
            h[6] = (byte) ((h[6] & 0x0f) | 0x40);
            h[8] = (byte) ((h[8] & 0x3f) | 0x80);
            long msb = 0, lsb = 0;
            for (int i = 0; i < 8; i++) msb = (msb << 8) | (h[i] & 0xff);
            for (int i = 8; i < 16; i++) lsb = (lsb << 8) | (h[i] & 0xff);
            return new UUID(msb, lsb);
        } catch (Exception e) {
            // If MD5 fails, a different name-based UUID is produced. It is still stable, but
            // without the prefix.
            return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        }
    }
    public static UUID uuid() { return uuidFor(KillerConfig.name()); }

    /** Fake "joined the game" line + tab entry. */
    public static void broadcastJoin(MinecraftServer server) {
        broadcast(server, Component.m_237110_("multiplayer.player.joined", new Object[]{KillerConfig.name()})
            .m_130940_(ChatFormatting.YELLOW));
        // Initial latency is 40 to 99.
        send(server.m_6846_().m_11314_(), tabAdd(40 + (int) (Math.random() * 60)));
    }

    /** Fake "left the game" line + tab removal. */
    public static void broadcastLeave(MinecraftServer server) {
        broadcast(server, Component.m_237110_("multiplayer.player.left", new Object[]{KillerConfig.name()})
            .m_130940_(ChatFormatting.YELLOW));
        // Removal matches by UUID, which is derived from whatever name is currently configured.
        send(server.m_6846_().m_11314_(), new ClientboundPlayerInfoRemovePacket(List.of(uuid())));
    }

    private static void broadcast(MinecraftServer server, Component msg) {
        ClientboundSystemChatPacket p = new ClientboundSystemChatPacket(msg, false);
        for (ServerPlayer pl : server.m_6846_().m_11314_()) pl.f_8906_.m_9829_(p);
    }

    public static void sendTab(ServerPlayer p) { p.f_8906_.m_9829_(tabAdd(40 + (int) (Math.random() * 60))); }

    // Gentle, plausible jitter so the entry looks like a live connection.
    public static void sendLatency(MinecraftServer server) {
        // Each update picks a latency from 35 to 124.
        send(server.m_6846_().m_11314_(), tabPacket(
            EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY), 35 + (int) (Math.random() * 90)));
    }

    // --- packet building --------------------------------------------------

    private static void send(List<ServerPlayer> players, Packet<?> packet) {
        for (ServerPlayer p : players) p.f_8906_.m_9829_(packet);
    }

    public static Packet<?> tabAdd(int latency) {
        return tabPacket(EnumSet.of(
            ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
            ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE,
            ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED,
            ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY,
            ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME), latency);
    }

    /**
     * The packet is written by hand. It holds the action set, one entry and its UUID, then each
     * action's fields in EnumSet order, which follows the enum's declaration order.
     */
    private static Packet<?> tabPacket(EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions, int latency) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_245616_(actions, ClientboundPlayerInfoUpdatePacket.Action.class);
        buf.m_130130_(1);                  // entry count
        buf.m_130077_(uuid());
        for (ClientboundPlayerInfoUpdatePacket.Action a : actions)
            switch (a) {
                case ADD_PLAYER -> {
                    // The name is capped at 16 characters by the limit passed to the writer.
                    buf.m_130072_(KillerConfig.name(), 16);
                    buf.m_246636_(new PropertyMap()); // no skin needed
                }
                case UPDATE_GAME_MODE -> buf.m_130130_(GameType.SURVIVAL.m_46392_());
                case UPDATE_LISTED -> buf.writeBoolean(true);
                case UPDATE_LATENCY -> buf.m_130130_(latency);
                // false means no custom display name, so the plain profile name is shown.
                case UPDATE_DISPLAY_NAME -> buf.writeBoolean(false);
                // An action in the set with no case here makes building the packet throw.
                default -> throw new IllegalStateException("unhandled action " + a);
            }
        return new ClientboundPlayerInfoUpdatePacket(buf);
    }

}
