/*
 * Tells the client that one chapter was unlocked, queuing ClientCodex.unlocked on the main thread
 * and running it only on the client dist.
 */
package dev.otherplayer.network;

import dev.otherplayer.client.codex.ClientCodex;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CodexUnlockPacket(int chapter) {

    public static void encode(CodexUnlockPacket p, FriendlyByteBuf buf) { buf.m_130130_(p.chapter); }

    public static CodexUnlockPacket decode(FriendlyByteBuf buf) { return new CodexUnlockPacket(buf.m_130242_()); }

    public static void handle(CodexUnlockPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientCodex.unlocked(p.chapter)));
        // The packet is marked handled right away, even though the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
