// Stand-in for Brigadier; a builder is also the node.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    final String name;
    final boolean argument;
    final Map<String, ArgumentBuilder<S>> children = new LinkedHashMap<>();
    Predicate<S> requirement = source -> true;
    Command<S> command;

    /**
     * Brigadier's ArgumentBuilder is abstract, with literal and argument subclasses instead of
     * this public name-and-flag constructor.
     */
    public ArgumentBuilder(String name, boolean argument) {
        this.name = name;
        this.argument = argument;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        ArgumentBuilder<S> existing = children.putIfAbsent(child.name, child);
        if (existing != null) {
            if (child.command != null) existing.command = child.command;
            child.children.values().forEach(existing::then);
        }
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }
}
