// Stand-in for Minecraft; a new one is a player joining.
package net.minecraft.server.network;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private static final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player;
    // null for a client without FairPlay
    public final List<ModContainer> clientMods;
    public boolean open = true;

    public ServerGamePacketListenerImpl(ServerPlayer player, List<ModContainer> clientMods) {
        this.player = player;
        this.clientMods = clientMods;
        player.connection = this;
        MinecraftServer.players.put(player.getName().getString(), player);
        ServerPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(this, null, server));
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void disconnect(Component reason) {
        // Prints the kick to stdout and closes at once; Minecraft sends the reason to the client.
        if (close()) System.out.println(player.getName().getString() + " was kicked: " + reason.getString());
    }

    // The player quits; false if closed already
    public boolean close() {
        if (!open) return false;
        open = false;
        MinecraftServer.players.remove(player.getName().getString(), player);
        ServerPlayConnectionEvents.DISCONNECT.listeners.forEach(listener -> listener.onPlayDisconnect(this, server));
        return true;
    }
}
