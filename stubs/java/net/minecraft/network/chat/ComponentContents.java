// Stand-in for the host (Minecraft 1.20.1): what a component itself says, before its siblings.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** EMPTY */
    ComponentContents f_237124_ = () -> "";

    String text();

    record Literal(String text) implements ComponentContents {
    }
}
