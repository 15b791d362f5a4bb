// Stand-in for the host (Minecraft 1.20.1): one baked face of a model: packed vertex data, tint index, side and sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    /** Ints per vertex: x, y, z (float bits), colour, u, v (float bits), light, normal. */
    public static final int VERTEX_SIZE = 8;
    /** Offset of the colour in a vertex. */
    public static final int COLOR_OFFSET = 3;

    private final int[] vertices;
    private final int tintIndex;
    private final Direction direction;
    private final TextureAtlasSprite sprite;
    private final boolean shade;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
        this.shade = shade;
    }

    /** getVertices */
    public int[] m_111303_() { return vertices; }

    /** getTintIndex */
    public int m_111305_() { return tintIndex; }

    /** getDirection */
    public Direction m_111306_() { return direction; }

    /** getSprite */
    public TextureAtlasSprite m_173410_() { return sprite; }

    /** isShade */
    public boolean m_111307_() { return shade; }
}
