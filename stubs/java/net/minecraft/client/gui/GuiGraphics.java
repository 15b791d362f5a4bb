// Stand-in for the host (Minecraft 1.20.1): the GUI drawing context; every draw call is recorded in the frame log.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.FrameLog;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

/**
 * Unlike the game, this draws nothing; each call only adds an entry to the frame log.
 */
public class GuiGraphics {
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft mc, MultiBufferSource.BufferSource buffers) {
        this.bufferSource = buffers;
    }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** bufferSource */
    public MultiBufferSource.BufferSource m_280091_() { return bufferSource; }

    /** fill: the rectangle between the corners, in ARGB. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        recordRect("fill", x1, y1, x2, y2, RenderSystem.modulate(color), "", null, "");
    }

    /** drawString */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        // Null text is recorded as empty and returns x, whereas the game draws nothing and returns
        // 0.
        return drawText(font, text == null ? "" : text, Style.f_131099_, x, y, color);
    }

    /** drawString(Component): the component's own colour, if any, replaces the given RGB. */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return drawText(font, text.getString(), text.getStyle(), x, y, color);
    }

    /** drawString(FormattedCharSequence) */
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawText(font, text.text(), text.style(), x, y, color);
    }

    /** blit: a width x height region at (u, v) of a texWidth x texHeight texture, drawn at the same size. */
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        blit(tex, x, y, width, height, u, v, width, height, texWidth, texHeight);
    }

    /** blit: a uWidth x vHeight region at (u, v) of a texWidth x texHeight texture, drawn as width x height. */
    public void m_280411_(ResourceLocation tex, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
            int texWidth, int texHeight) {
        blit(tex, x, y, width, height, u, v, uWidth, vHeight, texWidth, texHeight);
    }

    /** blit: a width x height region at (u, v) of a 256 x 256 texture. */
    public void m_280218_(ResourceLocation tex, int x, int y, int u, int v, int width, int height) {
        blit(tex, x, y, width, height, u, v, width, height, 256, 256);
    }

    private void blit(ResourceLocation tex, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
            int texWidth, int texHeight) {
        String detail = "uv=" + FrameLog.num(u) + "," + FrameLog.num(v) + " region=" + uWidth + "x" + vHeight
                + " of " + texWidth + "x" + texHeight;
        recordRect("blit", x, y, x + width, y + height, RenderSystem.modulate(0xFFFFFFFF), "", tex, detail);
    }

    private int drawText(Font font, String text, Style style, int x, int y, int color) {
        // As in the game, a colour with (almost) no alpha, such as 0xFFFFFF, is drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (style != null && style.getColor() != null) color = (color & 0xFF000000) | style.getColor().getValue();
        int width = font.m_92895_(text);
        recordRect("text", x, y, x + width, y + font.f_92710_ - 1, RenderSystem.modulate(color), text, null, "");
        // No shadow is drawn here, whereas the game's shadowed text also returns one pixel more.
        return x + width;
    }

    /** Records a rectangle given by two corners, as the bounding box of its four corners through the pose. */
    private void recordRect(String kind, float x1, float y1, float x2, float y2, int color, String text, ResourceLocation tex,
            String detail) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        float z = 0;
        for (int i = 0; i < 4; i++) {
            Vector3f p = pose.transform(i % 2 == 0 ? x1 : x2, i < 2 ? y1 : y2, 0);
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
            z = p.z;
        }
        FrameLog.record(kind, minX, minY, maxX - minX, maxY - minY, color, text, tex, z, detail);
    }
}
