// Stand-in for the host (Minecraft 1.20.1): draws a living entity as one "entity" entry in the frame log, then its name tag.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.systems.FrameLog;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;

import org.joml.Vector3f;

public abstract class LivingEntityRenderer<T extends LivingEntity, M> extends EntityRenderer<T> {
    private final ResourceLocation texture;

    protected LivingEntityRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture) {
        super(ctx);
        this.texture = texture;
    }

    /**
     * render: records an "entity" draw: text the type's registry path, x, y, z the feet (pose origin) on screen, w, h
     * the box width and height on screen, colour the shader colour, texture this renderer's; then the name tag.
     */
    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {
        Vector3f feet = pose.transform(0, 0, 0);
        float w = pose.transformDirection(entity.m_20205_(), 0, 0).length();
        float h = pose.transformDirection(0, entity.m_20206_(), 0).length();
        String detail = "name=" + entity.m_7755_().getString() + (m_194453_(entity) ? " upsideDown" : "");
        FrameLog.record("entity", feet.x, feet.y, w, h, RenderSystem.argb(1, 1, 1, 1), typePath(entity), m_5478_(entity), feet.z, detail);
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(T entity) { return texture; }

    /** isEntityUpsideDown: named "Dinnerbone" or "Grumm" (for a player, only while the cape is shown). */
    public static boolean m_194453_(LivingEntity entity) {
        String name = entity.m_7755_().getString();
        // Compares the raw name, unlike Minecraft, which first strips formatting codes and, for a
        // non-player, also needs a custom name.
        if (!name.equals("Dinnerbone") && !name.equals("Grumm")) return false;
        return !(entity instanceof Player player) || player.m_36170_(PlayerModelPart.CAPE);
    }
}
