// Stand-in for Minecraft.
package net.minecraft.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    public static final Map<String, ServerPlayer> players = new ConcurrentHashMap<>();

    public void execute(Runnable task) {
        // Runs the task at once under a lock, whereas Minecraft queues it for the server thread
        // when called from another thread.
        synchronized (Main.class) {
            task.run();
        }
    }
}
