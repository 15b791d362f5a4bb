// Stand-in for the host (Minecraft 1.20.1): the item renderer; drawing an item is recorded in the frame log.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.systems.FrameLog;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class ItemRenderer {
    private static final ResourceLocation UNKNOWN = ResourceLocation.parse("minecraft:unknown");
    private final Map<Item, BakedModel> models = new HashMap<>();

    /** getModel: one model per item; level and entity may be null. */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // Level, entity and seed are ignored; the game resolves the model through the item's
        // overrides with them.
        return models.computeIfAbsent(stack.getItem(), item -> new SimpleBakedModel(itemId(item)));
    }

    /**
     * render: records one "item" draw: text the item's registry path, x, y, z the pose origin on screen, w, h the size
     * of one model unit on screen, colour the shader colour; the detail has the id, context and the model's first
     * vertex colour. An empty stack draws nothing.
     */
    public void m_115143_(ItemStack stack, ItemDisplayContext ctx, boolean leftHand, PoseStack pose, MultiBufferSource buffers,
            int light, int overlay, BakedModel model) {
        if (stack == null || stack.m_41619_()) return;
        if (model == null) model = m_174264_(stack, null, null, 0);
        ResourceLocation id = itemId(stack.getItem());
        Vector3f origin = pose.transform(0, 0, 0);
        float w = pose.transformDirection(1, 0, 0).length();
        float h = pose.transformDirection(0, 1, 0).length();
        List<BakedQuad> quads = model.m_213637_(null, null, RandomSource.create(42));
        String detail = "id=" + id + " ctx=" + ctx + (leftHand ? " leftHand" : "");
        if (!quads.isEmpty() && quads.get(0).m_111303_().length > BakedQuad.COLOR_OFFSET)
            detail += String.format(" vertexColor=#%08X", quads.get(0).m_111303_()[BakedQuad.COLOR_OFFSET]);
        FrameLog.record("item", origin.x, origin.y, w, h, RenderSystem.argb(1, 1, 1, 1), id.getPath(), null, origin.z, detail);
    }

    private static ResourceLocation itemId(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id == null ? UNKNOWN : id;
    }
}
