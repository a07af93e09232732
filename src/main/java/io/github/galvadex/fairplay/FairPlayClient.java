/*
 * Client half of the join handshake. It registers the shared payload types, then listens for the
 * server's handshake payload. On a REQUEST message it sends two payloads in order: first this
 * mod's version, then the token it received along with one "id version" string for each loaded
 * mod. Any other message is only logged.
 */
package io.github.galvadex.fairplay;

import io.github.galvadex.fairplay.common.FairPlay;
import io.github.galvadex.fairplay.common.Packets;
import io.github.galvadex.fairplay.common.Packets.C2SModlistPacket;
import io.github.galvadex.fairplay.common.Packets.C2SVersionPacket;
import io.github.galvadex.fairplay.common.Packets.S2CHandshakePacket;

import java.util.Collection;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public class FairPlayClient implements ClientModInitializer {
    public void onInitializeClient() {
        // Payload types must be registered before the receiver below can decode the handshake or
        // the sends can encode their replies.
        Packets.register();

        ClientPlayNetworking.registerGlobalReceiver(S2CHandshakePacket.ID, (payload, context) -> {
            if (payload.message().equals("REQUEST")) {
                // The token goes back unchanged with the mod list, and the server checks it
                // against this player before it keeps the list.
                String token = payload.token();

                ClientPlayNetworking.send(new C2SVersionPacket(FairPlay.VERSION));
                FairPlay.LOGGER.info("Sent version packet");

                Collection<ModContainer> mods = FabricLoader.getInstance().getAllMods();
                // Each entry is the mod id and its friendly version joined by one space, e.g.
                // "somemod 1.0". The server takes the text before the first space as the id.
                List<String> modInfo = mods.stream().map(mod -> mod.getMetadata().getId() + " " + mod.getMetadata().getVersion().getFriendlyString()).toList();

                ClientPlayNetworking.send(new C2SModlistPacket(token, modInfo));
                FairPlay.LOGGER.info("Sent modlist packet");
            } else {
                FairPlay.LOGGER.error("Received unknown server message: {}", payload.message());
            }
        });
    }
}
