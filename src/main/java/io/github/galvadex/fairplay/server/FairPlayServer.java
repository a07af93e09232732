/*
 * Runs the server half of the handshake and enforces the configured rules. On join, when enabled,
 * it issues a token, sends a REQUEST handshake and records the join time. A background thread then
 * waits handshakeWindowMS and hands a check back to the server thread, where a player with no
 * stored mod list is kicked according to requiredEnforcementMode. The version receiver kicks on a
 * mismatch. The mod list receiver checks the token, stores the list and applies modEnforcementMode
 * to each mod id. Both maps are keyed by UUID and cleared on every disconnect.
 */
package io.github.galvadex.fairplay.server;

import io.github.galvadex.fairplay.common.FairPlay;
import io.github.galvadex.fairplay.common.Packets;
import io.github.galvadex.fairplay.common.Packets.C2SModlistPacket;
import io.github.galvadex.fairplay.common.Packets.C2SVersionPacket;
import io.github.galvadex.fairplay.common.Packets.S2CHandshakePacket;
import io.github.galvadex.fairplay.server.command.Base;
import io.github.galvadex.fairplay.server.command.ModList;
import io.github.galvadex.fairplay.server.command.Reload;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FairPlayServer implements DedicatedServerModInitializer {
    private static final int TOKEN_TTL_SEC = 30;

    /**
     * Filled only by the mod list receiver after the token check passes. A key being present is
     * what marks a player as having the mod.
     */
    private static final HashMap<UUID, List<String>> playerModInfos = new HashMap<>();
    /**
     * Used only to log how long the mod list took to arrive.
     */
    private static final HashMap<UUID, Long> playerJoinTimes = new HashMap<>();

    public void onInitializeServer() {
        // Loaded first so that the join handler and the receivers see the file's values from the
        // start.
        Config.load();

        Packets.register();

        CommandRegistrationCallback.EVENT.register(Base::register);
        CommandRegistrationCallback.EVENT.register(Reload::register);
        CommandRegistrationCallback.EVENT.register(ModList::register);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // While disabled, no handshake is sent and no timer starts, so players who join in
            // that state are never checked.
            if (!Config.enabled) return;

            ServerPlayer player = handler.getPlayer();

            String token = TokenManager.issueToken(player.getUUID(), TOKEN_TTL_SEC);
            ServerPlayNetworking.send(player, new S2CHandshakePacket("REQUEST", token));

            playerJoinTimes.put(player.getUUID(), System.currentTimeMillis());
            // Wait for the handshake window, then check whether the client answered with its mod list
            new Thread(() -> {
                try {
                    // Sleeping on this thread keeps the server's tick loop running. server.execute
                    // then runs the check on the server thread, where the map and the connection
                    // are used.
                    Thread.sleep(Config.handshakeWindowMS);

                    server.execute(() -> {
                        if (!playerModInfos.containsKey(player.getUUID())) {
                            FairPlay.LOGGER.info("Player {} does not have FairPlay installed.", player.getName().getString());

                            // Players are matched by name. For example, with WHITELIST and
                            // requiredWhitelistPlayers [Alex], a player named Steve who sent no
                            // list is kicked, while Alex is not.
                            if (Config.requiredEnforcementMode.equals("ALL")
                                    || (Config.requiredEnforcementMode.equals("BLACKLIST") && Config.requiredBlacklistPlayers.contains(player.getName().getString()))
                                    || (Config.requiredEnforcementMode.equals("WHITELIST") && !Config.requiredWhitelistPlayers.contains(player.getName().getString()))) {
                                disconnect(player, Component.literal("FairPlay mod is required to join this server!"));
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    FairPlay.LOGGER.error("FairPlay handshake await thread interrupted for player {} with error {}", player.getName().getString(), e.getStackTrace());
                }
            }).start();
        });

        ServerPlayNetworking.registerGlobalReceiver(C2SVersionPacket.ID, (payload, context) -> {
            ServerPlayer player = context.player();

            // Any difference from the server's version string, even in letter case, causes a kick.
            if (!payload.version().equals(FairPlay.VERSION)) {
                disconnect(player, Component.literal("FairPlay version mismatch, install " + FairPlay.VERSION + " on your client and retry!"));
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(C2SModlistPacket.ID, (payload, context) -> {
            ServerPlayer player = context.player();

            // The token is checked before anything is stored, so a list without a valid token
            // never marks the player as having the mod.
            if (!TokenManager.verifyToken(payload.token(), player.getUUID())) {
                FairPlay.LOGGER.warn("Invalid or missing token from player {} - disconnecting", player.getName().getString());
                disconnect(player, Component.literal("Invalid authentication token"));
                return;
            }

            // If no join time is recorded, getOrDefault falls back to the current time and the
            // logged delay comes out as about 0.
            FairPlay.LOGGER.info("Received mod list from player {} in {}ms: {}",
                    player.getName().getString(),
                    System.currentTimeMillis() - playerJoinTimes.getOrDefault(player.getUUID(), System.currentTimeMillis()),
                    payload.modInfo());

            playerModInfos.put(player.getUUID(), payload.modInfo());

            for (String info : payload.modInfo()) {
                // The id is the text before the first space, e.g. "somemod 1.0" gives somemod.
                // Matching against the config lists is exact.
                String name = info.split(" ")[0];
                if ((Config.modEnforcementMode.equals("BLACKLIST") && Config.modBlacklist.contains(name))
                        || (Config.modEnforcementMode.equals("WHITELIST") && !Config.modWhitelist.contains(name))) {
                    disconnect(player, Component.literal(name + " is not allowed on this server!"));
                }
            }
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                onDisconnect(handler.getPlayer())
        );
    }

    /**
     * Removes the player's map entries immediately instead of waiting for the DISCONNECT event.
     */
    private static void disconnect(ServerPlayer player, Component reason) {
        FairPlay.LOGGER.info("Disconnecting {} for reason {}", player.getName().getString(), reason.getString());
        player.connection.disconnect(reason);
        onDisconnect(player);
    }

    private static void onDisconnect(ServerPlayer player) {
        playerModInfos.remove(player.getUUID());
        playerJoinTimes.remove(player.getUUID());
    }

    public static boolean playerHasMod(ServerPlayer player) {
        return playerHasMod(player.getUUID());
    }

    /**
     * True only once a mod list with a valid token has been stored and the player has not yet
     * disconnected.
     */
    public static boolean playerHasMod(UUID playerUUID) {
        return playerModInfos.containsKey(playerUUID);
    }

    public static List<String> getPlayerModInfo(ServerPlayer player) {
        return getPlayerModInfo(player.getUUID());
    }

    /**
     * Returns null when no list is stored for that UUID.
     */
    public static List<String> getPlayerModInfo(UUID playerUUID) {
        return playerModInfos.get(playerUUID);
    }
}
