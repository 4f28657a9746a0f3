/*
 * Syncs a dread level from server to client, where ClientDread.setLevel receives it on the main
 * thread.
 */
package dev.otherplayer.network;

import dev.otherplayer.client.ClientDread;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: sincroniza el nivel de terror. */
public record DreadLevelPacket(int level) {

    /**
     * Only one byte goes on the wire, so levels outside -128 to 127 wrap. For example, 200 is sent
     * as its low byte and readByte returns it sign-extended as -56.
     */
    public static void encode(DreadLevelPacket p, FriendlyByteBuf buf) { buf.writeByte(p.level); }

    public static DreadLevelPacket decode(FriendlyByteBuf buf) { return new DreadLevelPacket(buf.readByte()); }

    public static void handle(DreadLevelPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientDread.setLevel(p.level)));
        ctx.get().setPacketHandled(true);
    }
}
