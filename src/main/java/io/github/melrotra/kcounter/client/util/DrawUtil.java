package io.github.melrotra.kcounter.client.util;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Static helpers for ARGB colour blending and outlined progress bars.
 */
public class DrawUtil {

    /**
     * Linearly interpolates through an arbitrary list of two or more colors.
     *
     * @param progress Progress value from 0.0 to 1.0
     * @param colors   List of ARGB color ints to interpolate across
     * @return Interpolated ARGB color
     */
    public static int lerpColorList(float progress, List<Integer> colors) {
        if (colors == null || colors.isEmpty())
            return 0xFFFFFFFF;
        if (colors.size() == 1)
            return colors.get(0);

        progress = Math.max(0f, Math.min(1f, progress));
        int size = colors.size();
        // With 3 colours each segment spans 0.5; progress 0.75 selects index 1 with localT 0.5.
        float segment = 1f / (size - 1);
        int index = (int) (progress / segment);
        // At progress 1.0 the index would equal size - 1, which has no following colour, so it is
        // capped at the last pair.
        index = Math.min(index, size - 2); // prevent overflow

        float localT = (progress - index * segment) / segment;
        return lerpColor(colors.get(index), colors.get(index + 1), localT);
    }

    /**
     * Linearly interpolates between two ARGB colors.
     *
     * @param c1 Start color (ARGB)
     * @param c2 End color (ARGB)
     * @param t  Interpolation value between 0.0 and 1.0
     * @return Interpolated ARGB color
     */
    public static int lerpColor(int c1, int c2, float t) {
        // Channels are blended separately and truncated. Blending 0xFF000000 with 0xFFFFFFFF at t
        // 0.5 gives 0xFF7F7F7F.
        t = Math.max(0f, Math.min(1f, t));

        int a1 = (c1 >> 24) & 0xFF;
        int r1 = (c1 >> 16) & 0xFF;
        int g1 = (c1 >> 8) & 0xFF;
        int b1 = (c1) & 0xFF;

        int a2 = (c2 >> 24) & 0xFF;
        int r2 = (c2 >> 16) & 0xFF;
        int g2 = (c2 >> 8) & 0xFF;
        int b2 = (c2) & 0xFF;

        int a = (int) (a1 + (a2 - a1) * t);
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }


    /**
     * Draws a bar that looks like:
     *
     * <pre>
     * ┌────────────┐   ← outline (maybe >1 px)
     * │░░░░░░░░░░░│   ← inner fill / background
     * └────────────┘
     * </pre>
     *
     * @param gui              GuiGraphics used for drawing
     * @param x                top-left corner X of the outer frame
     * @param y                top-left corner Y of the outer-frame
     * @param innerWidth       Width  of the *inner* rectangle in px
     * @param innerHeight      Height of the *inner* rectangle in px
     * @param outlineThickness Thickness of the outer line (≥1)
     * @param innerPadding     Padding between inner edge and fill area (px)
     * @param progress         0.0–1.0 progress of the fill bar
     * @param outlineColor     ARGB colour of the outline
     * @param innerBgColor     ARGB colour of the inner rectangle
     * @param fillColor        ARGB colour of the moving progress-bar
     * @param rightToLeft      If true, fill moves from right to left
     */
    public static void drawOutlinedBar(GuiGraphics gui,
                                       int x, int y,
                                       int innerWidth, int innerHeight,
                                       int outlineThickness,
                                       int innerPadding,
                                       float progress,
                                       int outlineColor,
                                       int innerBgColor,
                                       int fillColor,
                                       boolean rightToLeft) {

        progress = Math.max(0f, Math.min(1f, progress));

        // Outer size adds the outline on both sides; inner 100 wide with thickness 2 gives 104.
        final int outerW = innerWidth + outlineThickness * 2;
        final int outerH = innerHeight + outlineThickness * 2;
        final int outerX2 = x + outerW;
        final int outerY2 = y + outerH;

        /* -------- Outline -------- */
        for (int i = 0; i < outlineThickness; i++) {
            // Each pass draws one 1 px ring, moving inward by i, so thickness n draws n nested
            // rings.
            gui.m_280509_(x + i,
                    y + i,
                    outerX2 - i,
                    y + i + 1,
                    outlineColor); // top
            gui.m_280509_(x + i,
                    outerY2 - i - 1,
                    outerX2 - i,
                    outerY2 - i,
                    outlineColor); // bottom
            gui.m_280509_(x + i,
                    y + i,
                    x + i + 1,
                    outerY2 - i,
                    outlineColor);  // left
            gui.m_280509_(outerX2 - i - 1,
                    y + i,
                    outerX2 - i,
                    outerY2 - i,
                    outlineColor);  // right
        }

        /* -------- Inner background --------
           Draw first so the gap (innerPadding) remains the same colour,
           clearly separating the outline from the moving bar. */
        int innerX = x + outlineThickness;   // left edge of inner BG
        int innerY = y + outlineThickness;   // top  edge of inner BG
        int innerX2 = innerX + innerWidth;    // right edge
        int innerY2 = innerY + innerHeight;   // bottom edge

        gui.m_280509_(innerX, innerY, innerX2, innerY2, innerBgColor);

        /* -------- Progress fill --------
           Respect innerPadding so there's noticeable space from the outline. */
        int barLeft = innerX + innerPadding;
        int barTop = innerY + innerPadding;
        int barRight = innerX2 - innerPadding;
        int barBottom = innerY2 - innerPadding;

        // Padding larger than half the inner size leaves a zero width, and nothing is filled.
        int barTotalW = Math.max(0, barRight - barLeft);
        // The fill width truncates; 0.5 of 9 px fills 4 px.
        int filledW = (int) (barTotalW * progress);

        if (barTotalW <= 0 || filledW <= 0)
            return; // nothing to draw

        if (!rightToLeft) {        // left → right
            gui.m_280509_(barLeft,
                    barTop,
                    barLeft + filledW,
                    barBottom,
                    fillColor);
        } else {                  // right → left
            gui.m_280509_(barRight - filledW,
                    barTop,
                    barRight,
                    barBottom,
                    fillColor);
        }
    }
}
