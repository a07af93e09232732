// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer {
    private final String name;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(String name) {
        this.name = name;
    }

    public UUID getUUID() {
        // Hashes the bare name, unlike Minecraft's player UUIDs.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public Component getName() {
        return Component.literal(name);
    }
}
