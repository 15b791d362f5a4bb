// Stand-in for the host (Minecraft 1.20.1): collects the vertices of one draw, already transformed, for the frame log.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.FrameLog;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    /** One finished vertex: position after the matrix; colour as ARGB, or null when none was given. */
    public record Vertex(float x, float y, float z, Integer color, float u, float v) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private boolean building;
    private Vector3f pos;
    private Integer color;
    private float u, v;

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.format = format;
        this.building = true;
        vertices.clear();
        pos = null;
    }

    /** vertex: starts a vertex at (x, y, z) through the matrix. */
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        if (pos != null) m_5752_();
        pos = matrix.transformPosition(x, y, z, new Vector3f());
        color = null;
        u = v = 0;
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        color = channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public void m_5752_() {
        if (pos == null) throw new IllegalStateException("endVertex without a vertex");
        vertices.add(new Vertex(pos.x, pos.y, pos.z, color, u, v));
        pos = null;
    }

    public boolean building() { return building; }

    /**
     * Ends the draw and records it as ONE frame log entry over the vertices' bounding rectangle, coloured by the first
     * vertex (white if none given) times the shader colour; returns null when no vertex was added.
     */
    public FrameLog.Draw finish(ResourceLocation texture) {
        if (!building) throw new IllegalStateException("Not building!");
        if (pos != null) m_5752_();
        building = false;
        if (vertices.isEmpty()) return null;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        for (Vertex vx : vertices) {
            minX = Math.min(minX, vx.x);
            minY = Math.min(minY, vx.y);
            maxX = Math.max(maxX, vx.x);
            maxY = Math.max(maxY, vx.y);
            maxZ = Math.max(maxZ, vx.z);
        }
        Integer first = vertices.get(0).color;
        int argb = RenderSystem.modulate(first == null ? 0xFFFFFFFF : first);
        ResourceLocation tex = format.hasUv() ? texture : null;
        String detail = mode + " " + format + " " + vertices.size() + " vertices";
        vertices.clear();
        return FrameLog.record(mode.kind(), minX, minY, maxX - minX, maxY - minY, argb, "", tex, maxZ, detail);
    }

    /**
     * Rounds and clamps to 0 to 255; Minecraft's float colour truncates f * 255 and does not
     * clamp.
     */
    private static int channel(float f) { return Math.max(0, Math.min(255, Math.round(f * 255))); }
}
