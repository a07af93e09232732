// Stand-in for Fabric API; also holds the receivers and the wire.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();
    /**
     * Sends only queue here until flush, rather than travelling over a network connection.
     */
    private static final Queue<Runnable> wire = new ConcurrentLinkedQueue<>();
    // The connection whose client answers
    public static ServerGamePacketListenerImpl client;

    private final Map<Object, StreamCodec> codecs = new ConcurrentHashMap<>();
    public final Map<Object, ServerPlayNetworking.PlayPayloadHandler> receivers = new ConcurrentHashMap<>();

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        codecs.put(type, codec);
    }

    public void send(CustomPacketPayload payload, ServerGamePacketListenerImpl connection) {
        StreamCodec codec = codecs.get(payload.type());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        ServerPlayNetworking.PlayPayloadHandler handler = receivers.get(payload.type());
        wire.add(() -> {
            if (connection.open && handler != null && (this == SERVERBOUND || connection.clientMods != null)) {
                client = connection;
                handler.receive((CustomPacketPayload) codec.decode(buf), new ServerPlayNetworking.Context(connection.getPlayer()));
            }
        });
    }

    public static void flush() {
        for (Runnable delivery; (delivery = wire.poll()) != null; ) delivery.run();
    }
}
