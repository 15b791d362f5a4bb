// Stand-in for the host (Minecraft 1.20.1): something on a screen that takes mouse clicks.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** Returns true when the click was used. */
    default boolean mouseClicked(double x, double y, int button) { return false; }
}
