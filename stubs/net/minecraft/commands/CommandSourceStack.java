// Stand-in for Minecraft.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public record CommandSourceStack(int permissionLevel, Consumer<String> output) {
    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * Ignores broadcastToAdmins; output only reaches this source.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.accept(message.getString());
    }
}
