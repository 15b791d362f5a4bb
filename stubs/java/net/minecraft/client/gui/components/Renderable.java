// Stand-in for the host (Minecraft 1.20.1): something drawn on a screen each frame.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    /** render */
    void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTick);
}
