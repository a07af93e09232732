// Stand-in for Minecraft.
package net.minecraft.network.chat;

public record Component(String getString) {
    public static Component literal(String text) {
        // Returns a plain record, where Minecraft returns a mutable, stylable component.
        return new Component(text);
    }
}
