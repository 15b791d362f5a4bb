// Stand-in for the host (Minecraft 1.20.1): the game window, reduced to its GUI-scaled size (the host uses 427 x 240).
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    /**
     * Sizes stay fixed here; Minecraft recomputes them on resize.
     */
    public Window(int width, int height) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
    }

    /** getGuiScaledWidth */
    public int m_85445_() { return guiScaledWidth; }

    /** getGuiScaledHeight */
    public int m_85446_() { return guiScaledHeight; }
}
