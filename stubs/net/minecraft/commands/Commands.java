// Stand-in for Minecraft.
package net.minecraft.commands;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.arguments.ArgumentType;

public class Commands {
    public enum CommandSelection { DEDICATED }

    public static ArgumentBuilder<CommandSourceStack> literal(String name) {
        return new ArgumentBuilder<>(name, false);
    }

    public static ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<?> type) {
        // The type is ignored, so any single word matches.
        return new ArgumentBuilder<>(name, true);
    }
}
