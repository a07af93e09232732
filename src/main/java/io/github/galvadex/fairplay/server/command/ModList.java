/*
 * Registers fairplay modlist <player> for permission level 2 and up, reporting the mod entries
 * FairPlayServer keeps for an online player. A player that FairPlayServer does not mark as having
 * the mod gets a failure line and result 0 instead of a list.
 */
package io.github.galvadex.fairplay.server.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import io.github.galvadex.fairplay.server.FairPlayServer;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ModList {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment) {
        dispatcher.register(Commands.literal("fairplay").requires(source -> source.hasPermission(2))
                .then(Commands.literal("modlist").then(Commands.argument("player", EntityArgument.player()).executes(context -> {
                    // getPlayer throws CommandSyntaxException when no online player matches, which
                    // ends the command before any reply.
                    ServerPlayer player = EntityArgument.getPlayer(context, "player");
                    String name = player.getName().getString();
                    if (!FairPlayServer.playerHasMod(player)) {
                        context.getSource().sendFailure(Component.literal(name + " does not have FairPlay installed"));
                        return 0;
                    }
                    // Entries are joined with commas in the order returned, e.g. "Mods of Steve:
                    // fairplay 1.0.0, sodium 0.6.0".
                    context.getSource().sendSuccess(() -> Component.literal("Mods of " + name + ": " + String.join(", ", FairPlayServer.getPlayerModInfo(player))), false);
                    return Command.SINGLE_SUCCESS;
                }))));
    }
}
