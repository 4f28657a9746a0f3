/*
 * Sends a seen mask from client to server, where the handler records it for the sending player
 * through CodexProgress.markSeen on the server thread.
 */
package dev.otherplayer.network;

import dev.otherplayer.codex.CodexProgress;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CodexSeenPacket(int mask) {

    public static void encode(CodexSeenPacket p, FriendlyByteBuf buf) { buf.m_130130_(p.mask); }

    public static CodexSeenPacket decode(FriendlyByteBuf buf) { return new CodexSeenPacket(buf.m_130242_()); }

    public static void handle(CodexSeenPacket p, Supplier<NetworkEvent.Context> ctx) {
        // The sender is captured before queuing, and if there is no sending player the mask is
        // dropped without effect.
        ServerPlayer sender = ctx.get().getSender();
        ctx.get().enqueueWork(() -> {
            if (sender != null) CodexProgress.markSeen(sender, p.mask);
        });
        ctx.get().setPacketHandled(true);
    }
}
