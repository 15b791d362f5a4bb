// Stand-in for the host (Minecraft 1.20.1): hands out a buffer per render type; ending the batch records what was buffered.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * Built with no arguments; the game's takes a fallback builder and fixed buffers.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder builder = pending.computeIfAbsent(type, t -> new BufferBuilder());
            if (!builder.building()) builder.m_166779_(type.mode(), type.format());
            return builder;
        }

        /** endBatch: each buffer that got vertices becomes one frame log draw, in the order first asked for. */
        public void m_109911_() {
            for (Map.Entry<RenderType, BufferBuilder> e : pending.entrySet())
                if (e.getValue().building()) e.getValue().finish(e.getKey().texture());
            pending.clear();
        }
    }
}
