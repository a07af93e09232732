// Stand-in for Brigadier.
package com.mojang.brigadier.context;

import java.util.Map;

/**
 * Arguments are raw strings here, unlike Brigadier's typed getArgument.
 */
public record CommandContext<S>(S getSource, Map<String, String> arguments) {
}
