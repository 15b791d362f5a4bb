// Stand-in for the host (Forge): a mod channel: every send is encoded to bytes and decoded again before it is handled.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Message<?>> byIndex = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public ResourceLocation getName() { return name; }

    public boolean acceptsOwnVersion() { return clientAccepted.test(version.get()) && serverAccepted.test(version.get()); }

    /** The registered message types, by index. */
    public Map<Integer, Class<?>> messages() {
        Map<Integer, Class<?>> m = new LinkedHashMap<>();
        byIndex.forEach((i, msg) -> m.put(i, msg.type));
        return m;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        Message<M> msg = new Message<>(index, type, encoder, decoder, handler, direction);
        byIndex.put(index, msg);
        byType.put(type, msg);
    }

    /** Encodes the message with its index, then reads it back as the receiving side would. */
    @SuppressWarnings("unchecked")
    private <M> Message<M> roundTrip(M msg, NetworkDirection direction, Object[] decoded) {
        Message<M> m = (Message<M>) byType.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message type " + msg.getClass().getName() + " on " + name);
        if (m.direction.isPresent() && m.direction.get() != direction)
            throw new IllegalStateException(msg.getClass().getSimpleName() + " cannot be sent " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index);
        m.encoder.accept(msg, buf);
        Message<M> reader = (Message<M>) byIndex.get((int) buf.readByte());
        decoded[0] = reader.decoder.apply(buf);
        if (buf.readableBytes() > 0) throw new IllegalStateException("Packet " + m.type.getSimpleName() + " was larger than expected, " + buf.readableBytes() + " bytes left");
        return reader;
    }

    /** To clients: each target connection logs the decoded packet; the local one hands it to the client. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (Connection c : target.connections().get()) {
            Object[] decoded = new Object[1];
            Message<M> m = roundTrip(message, NetworkDirection.PLAY_TO_CLIENT, decoded);
            // Only the local connection runs the handler below; other targets just receive the
            // decoded object, whereas Forge delivers the packet to each target's client.
            c.receive(decoded[0]);
            if (c.isLocal()) {
                NetworkEvent.Context ctx = new NetworkEvent.Context(null, Minecraft.m_91087_()::execute);
                // The handler runs on the calling thread before send returns, whereas Forge calls
                // it on the receiving side's network thread.
                m.handler.accept((M) decoded[0], () -> ctx);
            }
        }
    }

    /** From the local client to the server, with the client's server-side player as the sender. */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Object[] decoded = new Object[1];
        Message<M> m = roundTrip(message, NetworkDirection.PLAY_TO_SERVER, decoded);
        var server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = Minecraft.m_91087_().getServerPlayer();
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender, server::execute);
        // As in send, the handler runs on the caller's thread at once rather than on the server's
        // network thread as in Forge.
        m.handler.accept((M) decoded[0], () -> ctx);
    }
}
