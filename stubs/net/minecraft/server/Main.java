// The start, standing in for the server and its clients.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Main {
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static final List<ModContainer> mods = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        start();
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(Main::run);
    }

    public static void start() throws Exception {
        // Unlike Fabric Loader, which runs only the entrypoints for its own environment, this runs
        // both the server and client entrypoints of every fabric.mod.json found in one process.
        for (URL file : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod = JsonParser.parseReader(new InputStreamReader(file.openStream())).getAsJsonObject();
            mods.add(new ModContainer(mod.get("id").getAsString(), mod.get("version").getAsString()));
            for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray("server"))
                ((DedicatedServerModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeServer();
            for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray("client"))
                ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        CommandRegistrationCallback.EVENT.listeners.forEach(callback -> callback.register(DISPATCHER, null, Commands.CommandSelection.DEDICATED));
    }

    public static synchronized void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].equals("join")) {
                List<ModContainer> clientMods = line.endsWith(" vanilla") ? null : new ArrayList<>(mods);
                for (int i = 2; clientMods != null && i < words.length; i++) clientMods.add(new ModContainer(words[i].split(":")[0], words[i].split(":")[1]));
                new ServerGamePacketListenerImpl(new ServerPlayer(words[1]), clientMods);
            } else if (words[0].equals("leave")) {
                MinecraftServer.players.get(words[1]).connection.close();
            } else {
                DISPATCHER.execute(line, new CommandSourceStack(4, System.out::println));
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        PayloadTypeRegistry.flush();
    }
}
