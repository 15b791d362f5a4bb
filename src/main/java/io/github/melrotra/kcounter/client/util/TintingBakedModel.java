/*
 * Wraps another BakedModel and writes one fixed colour value into every vertex of the quads it
 * returns. m_213637_ copies each quad's vertex data before writing, so the parent's quads stay as
 * they were. It then builds a new BakedQuad from the copy and the original quad's other
 * properties. It reads the data as 8 ints per vertex with colour at offset 3. The other overridden
 * queries go straight to the parent.
 */
package io.github.melrotra.kcounter.client.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TintingBakedModel implements BakedModel {

    private final BakedModel parent;
    private final int          tint;              // packed colour written into each vertex

    public TintingBakedModel(BakedModel parent, int tint) {
        this.parent = parent;
        this.tint   = tint;
    }

    @Override
    public @NotNull List<BakedQuad> m_213637_(@Nullable BlockState state,
                                              @Nullable Direction side,
                                              @NotNull  RandomSource rand) {

        // The quads are fetched and rewritten on every call; nothing is cached.
        List<BakedQuad> src = parent.m_213637_(state, side, rand);
        List<BakedQuad> out = new ArrayList<>(src.size());

        for (BakedQuad q : src) {
            // Cloning keeps the parent's own int array from being overwritten.
            int[] v = q.m_111303_().clone();
            // With a stride of 8, a four-vertex quad has 32 ints and the loop writes indices 3,
            // 11, 19 and 27.
            for (int i = 0; i < v.length; i += 8)
                v[i + 3] = tint;

            out.add(new BakedQuad(
                    v,
                    q.m_111305_(),
                    q.m_111306_(),
                    q.m_173410_(),
                    q.m_111307_()));
        }
        return out;
    }

    /* Delegate the rest */
    @Override public boolean m_7541_()                 { return parent.m_7541_(); }
    @Override public boolean m_7539_()                     { return parent.m_7539_(); }
    @Override
    public boolean m_7547_()                      { return parent.m_7547_(); }
    @Override public boolean          m_7521_()                 { return parent.m_7521_(); }
    @Override public @NotNull TextureAtlasSprite m_6160_()             { return parent.m_6160_(); }
    /**
     * Only the methods overridden here forward to the parent; any other BakedModel default methods
     * use the interface's own behaviour.
     */
    @Override public @NotNull ItemOverrides m_7343_()                 { return parent.m_7343_(); }

}
