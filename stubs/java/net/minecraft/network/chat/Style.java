// Stand-in for the host (Minecraft 1.20.1): colour, italics, click action and font of a text.
package net.minecraft.network.chat;

import net.minecraft.resources.ResourceLocation;

/**
 * An unset font reads as null here; Minecraft's getFont gives the default font instead.
 */
public record Style(TextColor getColor, Boolean italic, ClickEvent getClickEvent, ResourceLocation getFont) {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null);
    /** DEFAULT_FONT */
    public static final ResourceLocation f_131100_ = ResourceLocation.parse("minecraft:default");

    /** withColor */
    public Style m_131148_(TextColor color) { return new Style(color, italic, getClickEvent, getFont); }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) { return m_131148_(TextColor.m_131266_(rgb)); }

    /** withItalic */
    public Style m_131136_(Boolean italic) { return new Style(getColor, italic, getClickEvent, getFont); }

    /** withClickEvent */
    public Style m_131142_(ClickEvent click) { return new Style(getColor, italic, click, getFont); }

    /** withFont */
    public Style m_131150_(ResourceLocation font) { return new Style(getColor, italic, getClickEvent, font); }

    /** This style, with what it leaves unset taken from the other. */
    public Style applyTo(Style other) {
        return new Style(getColor != null ? getColor : other.getColor, italic != null ? italic : other.italic,
                getClickEvent != null ? getClickEvent : other.getClickEvent, getFont != null ? getFont : other.getFont);
    }
}
