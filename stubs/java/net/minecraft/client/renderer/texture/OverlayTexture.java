// Stand-in for the host (Minecraft 1.20.1): the hurt/flash overlay texture, reduced to its packed coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = 10 << 16;
}
