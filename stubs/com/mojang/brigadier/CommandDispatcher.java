// Stand-in for Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", false);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        Map<String, String> arguments = new HashMap<>();
        for (String word : input.trim().split("\\s+")) {
            // The first match in insertion order wins, with argument nodes taking any word;
            // Brigadier tries literal children first.
            node = node == null ? null : node.children.values().stream()
                    .filter(child -> (child.argument || child.name.equals(word)) && child.requirement.test(source)).findFirst().orElse(null);
            if (node != null && node.argument) arguments.put(node.name, word);
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
