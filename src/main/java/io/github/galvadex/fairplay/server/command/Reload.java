/*
 * Registers fairplay reload for permission level 2 and up, which reruns Config.load and then
 * confirms.
 */
package io.github.galvadex.fairplay.server.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import io.github.galvadex.fairplay.server.Config;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class Reload {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment) {
        dispatcher.register(Commands.literal("fairplay").requires(source -> source.hasPermission(2))
                .then(Commands.literal("reload").executes(context -> {
                    // Runs before the reply, so a load that throws sends no confirmation.
                    Config.load();
                    // true also broadcasts the confirmation to other operators, unlike the other
                    // FairPlay replies.
                    context.getSource().sendSuccess(() -> Component.literal("FairPlay config reloaded"), true);
                    return Command.SINGLE_SUCCESS;
                })));
    }
}
