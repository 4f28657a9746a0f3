package dev.otherplayer.network;

import dev.otherplayer.client.ClientDread;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: ejecuta una escena de terror en el cliente
 * (silencio, golpe, destello, temblor...). Orden del enum estable:
 * los valores se serializan por ordinal.
 */
public record ScarePacket(int type, int param) {

    /**
     * Add new values only at the end; the ordinal is written as one byte and decodes
     * sign-extended, so past 127 it arrives negative.
     */
    public enum Type { SILENCE, HIT, FLASH, SHAKE, STING, RITUAL, WHITEOUT }

    public static void encode(ScarePacket p, FriendlyByteBuf buf) {
        buf.writeByte(p.type);
        buf.m_130130_(p.param);
    }

    public static ScarePacket decode(FriendlyByteBuf buf) {
        // Reads type then param, matching the order encode writes them.
        return new ScarePacket(buf.readByte(), buf.m_130242_());
    }

    public static void handle(ScarePacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientDread.scare(p.type, p.param)));
        ctx.get().setPacketHandled(true);
    }
}
