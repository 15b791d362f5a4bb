// Stand-in for the host (Minecraft 1.20.1): the render state (shader colour, textures and depth); nothing is drawn.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static boolean depthTest;
    private static boolean depthMask = true;

    private RenderSystem() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    /**
     * Empty in this stub, while the host's enableBlend turns on GL blending.
     */
    public static void enableBlend() { }

    public static void disableBlend() { }

    /**
     * Empty in this stub, while the host sets the usual source-alpha, one-minus-source-alpha blend
     * function.
     */
    public static void defaultBlendFunc() {
    }

    /**
     * The supplier is ignored in this stub, while the host makes the shader it gives the active
     * one.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) { }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        if (unit >= 0 && unit < shaderTextures.length) shaderTextures[unit] = texture;
    }

    public static ResourceLocation getShaderTexture(int unit) {
        return unit >= 0 && unit < shaderTextures.length ? shaderTextures[unit] : null;
    }

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    public static boolean isDepthTestEnabled() { return depthTest; }

    public static void depthMask(boolean mask) { depthMask = mask; }

    public static boolean getDepthMask() { return depthMask; }

    /** The ARGB colour with the shader colour multiplied in. */
    public static int modulate(int argb) {
        return argb(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f);
    }

    /** The ARGB colour of r, g, b, a (0 to 1) with the shader colour multiplied in. */
    public static int argb(float r, float g, float b, float a) {
        return channel(a * shaderColor[3]) << 24 | channel(r * shaderColor[0]) << 16
                | channel(g * shaderColor[1]) << 8 | channel(b * shaderColor[2]);
    }

    private static int channel(float f) {
        if (Float.isNaN(f)) return 0;
        return Math.max(0, Math.min(255, Math.round(f * 255)));
    }
}
