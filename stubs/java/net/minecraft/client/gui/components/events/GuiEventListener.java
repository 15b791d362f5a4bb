// Stand-in for the host (Minecraft 1.20.1): something on a screen that takes mouse clicks and key presses.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** Returns true when the click was used. */
    default boolean mouseClicked(double x, double y, int button) { return false; }

    /** keyPressed: returns true when the key was used. */
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }

    /** The host's name for m_7933_. */
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return m_7933_(keyCode, scanCode, modifiers); }

    /** Whether the point is on this element. */
    default boolean isMouseOver(double x, double y) { return false; }
}
