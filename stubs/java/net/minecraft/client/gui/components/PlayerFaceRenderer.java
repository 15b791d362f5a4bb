// Stand-in for the host (Minecraft 1.20.1): draws a player's face (and hat layer) from a 64 x 64 skin.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PlayerFaceRenderer {
    /** draw: the 8 x 8 face at (8, 8), then the hat at (40, 8) when asked, as size x size; upside down flips it vertically. */
    public static void m_280029_(GuiGraphics gg, ResourceLocation skin, int x, int y, int size, boolean hat, boolean upsideDown) {
        int v = 8 + (upsideDown ? 8 : 0);
        int vHeight = upsideDown ? -8 : 8;
        gg.m_280411_(skin, x, y, size, size, 8, v, 8, vHeight, 64, 64);
        if (hat) gg.m_280411_(skin, x, y, size, size, 40, v, 8, vHeight, 64, 64);
    }
}
