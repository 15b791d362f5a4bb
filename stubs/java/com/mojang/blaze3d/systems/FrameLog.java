// Stand-in for the host (Minecraft 1.20.1): the frame log, a record of every draw call of the current frame, read by tests.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public final class FrameLog {
    /**
     * One draw call. kind: "fill", "text", "blit", "triangles", "quads", "lines", "item", "lineBox", "entity", "nameTag", "overlay".
     * x, y: the top-left on screen after the pose matrix (for item, entity, nameTag and lineBox: the transformed anchor
     * point: pose origin, feet, tag point, box min corner); w, h: the transformed size, or 0.
     * color: ARGB with the shader colour multiplied in. text: the text drawn, item id, entity type, or "".
     * texture: the texture drawn, or null. z: the transformed depth. detail: extra readable facts (uv region, mode...), or "".
     */
    public record Draw(String kind, float x, float y, float w, float h, int color, String text, ResourceLocation texture,
            float z, String detail) {
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(String.format("%-9s x=%s y=%s", kind, num(x), num(y)));
            if (w != 0 || h != 0) sb.append(" w=").append(num(w)).append(" h=").append(num(h));
            if (z != 0) sb.append(" z=").append(num(z));
            sb.append(String.format(" #%08X", color));
            if (!text.isEmpty()) sb.append(" \"").append(text).append('"');
            if (texture != null) sb.append(" tex=").append(texture);
            if (!detail.isEmpty()) sb.append(" [").append(detail).append(']');
            return sb.toString();
        }
    }

    private static final List<Draw> DRAWS = new ArrayList<>();
    private static final Set<ResourceLocation> MISSING = new LinkedHashSet<>();
    private static final Map<ResourceLocation, Boolean> CHECKED = new HashMap<>();

    private FrameLog() {
    }

    /** Starts a new frame: forgets the draws and missing textures of the last one. */
    public static void beginFrame() {
        DRAWS.clear();
        MISSING.clear();
        CHECKED.clear();
    }

    /** The draws of this frame, in order. */
    public static List<Draw> draws() { return Collections.unmodifiableList(DRAWS); }

    /** Records a draw; its texture, if any, is checked against the resources. */
    public static Draw record(Draw draw) {
        DRAWS.add(draw);
        if (draw.texture() != null) checkTexture(draw.texture());
        return draw;
    }

    public static Draw record(String kind, float x, float y, float w, float h, int color, String text, ResourceLocation texture,
            float z, String detail) {
        return record(new Draw(kind, x, y, w, h, color, text == null ? "" : text, texture, z, detail == null ? "" : detail));
    }

    /** Records that the host drew a vanilla HUD overlay (kind "overlay", text its name), to show where mod draws fall. */
    public static Draw overlay(String name) {
        return record("overlay", 0, 0, 0, 0, 0, name, null, 0, "");
    }

    /** Notes the texture as missing (once per frame) when the client's resources do not have it. */
    public static void checkTexture(ResourceLocation texture) {
        if (CHECKED.containsKey(texture)) return;
        Minecraft mc = Minecraft.m_91087_();
        boolean present = mc == null || mc.m_91098_() == null || mc.m_91098_().hasResource(texture);
        CHECKED.put(texture, present);
        if (!present) MISSING.add(texture);
    }

    /** A readable listing of the frame: one line a draw, then one "missing texture <rl>" line a missing texture. */
    public static String print() {
        StringBuilder sb = new StringBuilder("frame: ").append(DRAWS.size()).append(" draws\n");
        for (Draw d : DRAWS) sb.append("  ").append(d).append('\n');
        for (ResourceLocation rl : MISSING) sb.append("missing texture ").append(rl).append('\n');
        return sb.toString();
    }

    /** A float without a needless ".0", or with at most two decimals. */
    public static String num(float f) {
        if (f == Math.rint(f) && Math.abs(f) < 1e9) return Integer.toString((int) f);
        String s = String.format("%.2f", f);
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
