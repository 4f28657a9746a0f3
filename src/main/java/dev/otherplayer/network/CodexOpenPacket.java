/*
 * Carries three ints from server to client, where the handler opens the codex through
 * ClientCodex.open on the main thread. encode and decode must keep the same order (unlocked, seen,
 * journals), each written with m_130130_ and read back with m_130242_.
 */
package dev.otherplayer.network;

import dev.otherplayer.client.codex.ClientCodex;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CodexOpenPacket(int unlocked, int seen, int journals) {

    public static void encode(CodexOpenPacket p, FriendlyByteBuf buf) {
        buf.m_130130_(p.unlocked);
        buf.m_130130_(p.seen);
        buf.m_130130_(p.journals);
    }

    public static CodexOpenPacket decode(FriendlyByteBuf buf) {
        return new CodexOpenPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(CodexOpenPacket p, Supplier<NetworkEvent.Context> ctx) {
        // The call is wrapped in DistExecutor.unsafeRunWhenOn, so it runs only on the client dist
        // and the queued task does nothing elsewhere.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientCodex.open(p.unlocked, p.seen, p.journals)));
        ctx.get().setPacketHandled(true);
    }
}
