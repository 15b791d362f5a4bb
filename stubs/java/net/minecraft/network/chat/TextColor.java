// Stand-in for the host (Minecraft 1.20.1): an RGB text colour.
package net.minecraft.network.chat;

public record TextColor(int getValue) {
    /** fromRgb */
    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    /** parseColor: "#RRGGBB", or null when it is not one. */
    public static TextColor m_131268_(String text) {
        if (!text.matches("#[0-9A-Fa-f]{6}")) return null;
        return m_131266_(Integer.parseInt(text.substring(1), 16));
    }

    @Override public String toString() { return String.format("#%06X", getValue); }
}
