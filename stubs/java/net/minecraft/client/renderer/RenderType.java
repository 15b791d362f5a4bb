// Stand-in for the host (Minecraft 1.20.1): a kind of buffered geometry: its name, draw mode, vertex layout and texture.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/**
 * Only a name, draw mode, vertex format and texture are kept; Minecraft's own RenderType also
 * carries render state such as shader, blending and depth settings, applied around each draw.
 */
public class RenderType {
    private final String name;
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final ResourceLocation texture;

    public RenderType(String name, VertexFormat.Mode mode, VertexFormat format, ResourceLocation texture) {
        this.name = name;
        this.mode = mode;
        this.format = format;
        this.texture = texture;
    }

    /** debugLineStrip */
    public static RenderType m_269399_(double lineWidth) {
        return new RenderType("debug_line_strip " + lineWidth, VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_, null);
    }

    public VertexFormat.Mode mode() { return mode; }

    public VertexFormat format() { return format; }

    public ResourceLocation texture() { return texture; }

    @Override public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name) && t.mode == mode && t.format == format
                && java.util.Objects.equals(t.texture, texture);
    }

    @Override public int hashCode() { return java.util.Objects.hash(name, mode, format, texture); }

    @Override public String toString() { return "RenderType[" + name + "]"; }
}
