// Stand-in for the host (Minecraft 1.20.1): a vertex layout, reduced to its name and whether it has texture coordinates.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS;
        /** The frame log kind of a draw in this mode: "lines", "triangles" or "quads". */
        public String kind() {
            return switch (this) {
                case QUADS -> "quads";
                case TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN -> "triangles";
                default -> "lines";
            };
        }
    }

    private final String name;
    private final boolean hasUv;

    public VertexFormat(String name, boolean hasUv) {
        this.name = name;
        this.hasUv = hasUv;
    }

    public boolean hasUv() { return hasUv; }

    @Override public String toString() { return name; }
}
