// Stand-in for the host (Minecraft 1.20.1): the model of a flat item: one white square quad with a sprite named after the item.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the game's SimpleBakedModel, which is built from the quads, flags, sprite and transforms
 * it is given, this one makes one quad and its sprite from an item id and fixes every flag.
 */
public class SimpleBakedModel implements BakedModel {
    private final TextureAtlasSprite sprite;
    private final List<BakedQuad> quads;

    /** A model whose sprite is "<namespace>:item/<path>" of the item id. */
    public SimpleBakedModel(ResourceLocation itemId) {
        this.sprite = new TextureAtlasSprite(ResourceLocation.fromNamespaceAndPath(itemId.getNamespace(), "item/" + itemId.getPath()));
        float[][] corners = {{0, 0, 0, 1}, {1, 0, 1, 1}, {1, 1, 1, 0}, {0, 1, 0, 0}};
        int[] data = new int[4 * BakedQuad.VERTEX_SIZE];
        for (int i = 0; i < 4; i++) {
            int o = i * BakedQuad.VERTEX_SIZE;
            data[o] = Float.floatToRawIntBits(corners[i][0]);
            data[o + 1] = Float.floatToRawIntBits(corners[i][1]);
            data[o + 2] = Float.floatToRawIntBits(0.5F);
            data[o + BakedQuad.COLOR_OFFSET] = 0xFFFFFFFF;
            data[o + 4] = Float.floatToRawIntBits(corners[i][2]);
            data[o + 5] = Float.floatToRawIntBits(corners[i][3]);
        }
        this.quads = List.of(new BakedQuad(data, -1, Direction.SOUTH, sprite, false));
    }

    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand) {
        return side == null ? quads : List.of();
    }

    @Override public boolean m_7541_() { return true; }

    @Override public boolean m_7539_() { return false; }

    @Override public boolean m_7547_() { return false; }

    @Override public boolean m_7521_() { return false; }

    @Override public TextureAtlasSprite m_6160_() { return sprite; }

    @Override public ItemOverrides m_7343_() { return ItemOverrides.EMPTY; }
}
