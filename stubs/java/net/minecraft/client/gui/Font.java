// Stand-in for the host (Minecraft 1.20.1): the client font, measuring every character as 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /**
     * Unlike this fixed width, the game's glyphs vary in width.
     */
    public static final int CHAR_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width */
    public int m_92895_(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH; }

    public int width(Component text) { return text == null ? 0 : m_92895_(text.getString()); }
}
