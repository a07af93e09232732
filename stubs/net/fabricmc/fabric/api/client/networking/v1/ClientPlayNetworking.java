// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.PlayPayloadHandler;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPlayNetworking {
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.clientboundPlay().receivers.put(type, handler);
    }

    public static void send(CustomPacketPayload payload) {
        // Goes out on the connection that last took a delivery.
        PayloadTypeRegistry.serverboundPlay().send(payload, PayloadTypeRegistry.client);
    }
}
