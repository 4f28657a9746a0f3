// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (not the real game).
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loop-back channel: every message is encoded to bytes, decoded again and handled on the receiving side at once. */
public class SimpleChannel {
    private static final Logger LOG = LoggerFactory.getLogger("SimpleChannel");

    private record Msg<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                          BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final boolean accepted;
    private final Map<Integer, Msg<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Msg<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, boolean accepted) {
        this.name = name;
        this.accepted = accepted;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
                                      Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Discriminator out of range: " + index);
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate discriminator " + index + " on " + name);
        Msg<MSG> m = new Msg<>(index, messageType, encoder, decoder, handler, direction);
        byIndex.put(index, m);
        byType.put(messageType, m);
    }

    /** Server to client: delivered to the integrated client when the target names at least one player. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        List<ServerPlayer> players = target.players();
        // This stub delivers at most once, however many players the target names, and delivers
        // nothing unless the dist is CLIENT; Forge sends a packet to each player the target
        // resolves to.
        if (players.isEmpty() || FMLEnvironment.dist != Dist.CLIENT) return;
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** Client to server: the sender is the (first) player of the running server. */
    public <MSG> void sendToServer(MSG message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = null;
        if (server != null && !server.m_6846_().m_11314_().isEmpty()) sender = server.m_6846_().m_11314_().get(0);
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkDirection dir, ServerPlayer sender) {
        // Forge refuses the connection at handshake when versions do not match; this stub instead
        // drops each message with a warning.
        if (!accepted) {
            LOG.warn("Channel {} refused: protocol versions do not match", name);
            return;
        }
        Msg<MSG> m = (Msg<MSG>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (m.direction().isPresent() && m.direction().get() != dir) {
            LOG.warn("Message {} sent {} but registered for {}; dropped", m.type().getSimpleName(), dir, m.direction().get());
            return;
        }
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.writeByte(m.index());
        m.encoder().accept(message, out);
        byte[] wire = new byte[out.readableBytes()];
        out.readBytes(wire);
        FriendlyByteBuf in = new FriendlyByteBuf(Unpooled.wrappedBuffer(wire));
        Msg<Object> r = (Msg<Object>) byIndex.get((int) in.readUnsignedByte());
        Object decoded = r.decoder().apply(in);
        if (in.readableBytes() > 0)
            LOG.warn("Message {} left {} unread bytes", r.type().getSimpleName(), in.readableBytes());
        NetworkEvent.Context ctx = new NetworkEvent.Context(dir, sender);
        // The handler runs synchronously on the sender's thread, where Forge calls it on the
        // receiving side's network thread.
        r.handler().accept(decoded, () -> ctx);
    }
}
