// Stand-in for the host (Minecraft 1.20.1): a styled text ready to be drawn.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(String text, Style style) {
    /** forward */
    public static FormattedCharSequence m_13714_(String text, Style style) {
        return new FormattedCharSequence(text, style);
    }
}
