/*
 * Declares the three custom play payloads of the handshake and the codecs that turn them into
 * bytes, all under the fairplay namespace. The server sends S2CHandshakePacket, and the client
 * answers with C2SVersionPacket and then C2SModlistPacket. Each record pairs a Type id, used to
 * register receivers and to send, with a StreamCodec that writes its fields in declaration order.
 * register() binds each id to its codec and direction, and each side calls it from its initializer
 * before it sends or receives any of these payloads.
 */
package io.github.galvadex.fairplay.common;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class Packets {
    public static final Identifier C2S_VERSION = Identifier.fromNamespaceAndPath("fairplay", "c2s_version");
    public static final Identifier C2S_MODLIST = Identifier.fromNamespaceAndPath("fairplay", "c2s_modlist");
    public static final Identifier S2C_HANDSHAKE = Identifier.fromNamespaceAndPath("fairplay", "s2c_handshake");

    /**
     * Carries the client's mod version string, which the server compares for exact equality with
     * its own.
     */
    public record C2SVersionPacket(String version) implements CustomPacketPayload {
        public static final Type<C2SVersionPacket> ID = new Type<>(C2S_VERSION);

        public static final StreamCodec<RegistryFriendlyByteBuf, C2SVersionPacket> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, C2SVersionPacket::version,
                C2SVersionPacket::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /**
     * Carries the token from the handshake plus one "id version" entry per mod loaded on the
     * client.
     */
    public record C2SModlistPacket(String token, List<String> modInfo) implements CustomPacketPayload {
        public static final Type<C2SModlistPacket> ID = new Type<>(C2S_MODLIST);

        public static final StreamCodec<RegistryFriendlyByteBuf, C2SModlistPacket> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, C2SModlistPacket::token,
                ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.STRING_UTF8), C2SModlistPacket::modInfo,
                C2SModlistPacket::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /**
     * Sent by the server on join. The shown server code always sends message "REQUEST", and token
     * is the value the client must echo back.
     */
    public record S2CHandshakePacket(String message, String token) implements CustomPacketPayload {
        public static final Type<S2CHandshakePacket> ID = new Type<>(S2C_HANDSHAKE);

        public static final StreamCodec<RegistryFriendlyByteBuf, S2CHandshakePacket> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, S2CHandshakePacket::message,
                ByteBufCodecs.STRING_UTF8, S2CHandshakePacket::token,
                S2CHandshakePacket::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    public static void register() {
        // The two client-to-server payloads go in the serverbound registry and the handshake goes
        // in the clientbound one, matching the direction each is sent in.
        PayloadTypeRegistry.serverboundPlay().register(C2SVersionPacket.ID, C2SVersionPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(C2SModlistPacket.ID, C2SModlistPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(S2CHandshakePacket.ID, S2CHandshakePacket.CODEC);
    }
}
