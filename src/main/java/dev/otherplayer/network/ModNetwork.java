/*
 * Sets up the mod's single network channel and gives static helpers to send each message. register
 * must run once during setup, before any send. It gives each packet class an id counting up from 0
 * in call order, so both sides must register the same classes in the same order. Server-to-client
 * helpers each target one ServerPlayer, while sendCodexSeen goes from the client to the server.
 */
package dev.otherplayer.network;

import dev.otherplayer.codex.CodexProgress;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Canal de red del mod: registra los paquetes y ofrece atajos para enviarlos.
 */
public final class ModNetwork {

    private ModNetwork() {}

    /**
     * Both version predicates compare with equals against this string, so client and server accept
     * each other only when they carry the same value. It should change whenever any packet's wire
     * form changes.
     */
    private static final String PROTOCOL = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("otherplayer", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        // Ids follow call order: DreadLevelPacket 0, ScarePacket 1, CodexOpenPacket 2,
        // CodexUnlockPacket 3, CodexSeenPacket 4. Inserting or reordering a call shifts every
        // later id.
        int id = 0;
        CHANNEL.registerMessage(id++, DreadLevelPacket.class,
                DreadLevelPacket::encode, DreadLevelPacket::decode, DreadLevelPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, ScarePacket.class,
                ScarePacket::encode, ScarePacket::decode, ScarePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, CodexOpenPacket.class,
                CodexOpenPacket::encode, CodexOpenPacket::decode, CodexOpenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, CodexUnlockPacket.class,
                CodexUnlockPacket::encode, CodexUnlockPacket::decode, CodexUnlockPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // This is the only message registered for the play-to-server direction.
        CHANNEL.registerMessage(id++, CodexSeenPacket.class,
                CodexSeenPacket::encode, CodexSeenPacket::decode, CodexSeenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static void sendDread(ServerPlayer player, int level) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new DreadLevelPacket(level));
    }

    public static void sendScare(ServerPlayer player,
                                 ScarePacket.Type type, int param) {
        // The enum's ordinal goes on the wire, so the order of the ScarePacket.Type constants is
        // part of the protocol.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ScarePacket(type.ordinal(), param));
    }

    /** Abre el Códice Hueco en el cliente con el estado actual del jugador. */
    public static void sendCodexOpen(ServerPlayer player) {
        // The three progress values are read from CodexProgress while the packet is built, so the
        // client gets a snapshot from send time.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new CodexOpenPacket(CodexProgress.unlocked(player), CodexProgress.seen(player),
                        CodexProgress.journalsRead(player)));
    }

    /** Notifica al jugador que un capítulo acaba de desbloquearse. */
    public static void sendCodexUnlock(ServerPlayer player, int chapter) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CodexUnlockPacket(chapter));
    }

    /** Cliente → servidor: persiste el estado de lectura. */
    public static void sendCodexSeen(int mask) {
        // This goes through sendToServer, so it is only meaningful when called on the client side.
        CHANNEL.sendToServer(new CodexSeenPacket(mask));
    }
}
