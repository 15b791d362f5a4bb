// Stand-in for the host (Minecraft 1.20.1): the shared immediate-mode buffer; ending it records one draw in the frame log.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

/**
 * Ending only logs the draw; Minecraft's end renders it.
 */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    /** getInstance */
    public static Tesselator m_85913_() { return INSTANCE; }

    /** getBuilder */
    public BufferBuilder m_85915_() { return builder; }

    /** end: the texture is the shader texture 0 when the format has texture coordinates. */
    public void m_85914_() { builder.finish(RenderSystem.getShaderTexture(0)); }
}
