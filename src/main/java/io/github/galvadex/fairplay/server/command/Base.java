/*
 * Registers the bare fairplay command for sources with permission level 2 or more; it replies with
 * FairPlay.VERSION and returns one success.
 */
package io.github.galvadex.fairplay.server.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import io.github.galvadex.fairplay.common.FairPlay;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class Base {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment) {
        // ModList and Reload register this same literal with the same check, and the dispatcher
        // merges them into one node.
        dispatcher.register(Commands.literal("fairplay").requires(source -> source.hasPermission(2))
                .executes(context -> {
                    context.getSource().sendSuccess(() -> Component.literal("FairPlay " + FairPlay.VERSION), false);
                    return Command.SINGLE_SUCCESS;
                }));
    }
}
