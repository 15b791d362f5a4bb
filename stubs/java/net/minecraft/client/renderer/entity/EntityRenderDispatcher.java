// Stand-in for the host (Minecraft 1.20.1): finds the renderer of an entity and draws it at a position relative to the camera.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    /** camera */
    public Camera f_114358_ = new Camera();
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private EntityRenderer<?> playerRenderer;

    /** Builds the renderers from EntityRenderers, each once; the host calls this after the mods' client setup. */
    public void onResourceManagerReload() {
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context();
        renderers = EntityRenderers.createEntityRenderers(ctx);
        playerRenderer = renderers.get(EntityType.PLAYER);
        if (playerRenderer == null) playerRenderer = new PlayerRenderer(ctx);
    }

    /** getRenderer: null when the entity's type has none. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // One renderer for all players; the game picks by the skin's model, default or slim.
        if (entity instanceof Player) return (EntityRenderer<? super T>) playerRenderer;
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** render: the entity's renderer, with the pose moved by (x, y, z) for the call. */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTicks, PoseStack pose,
            MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
        pose.m_85849_();
    }
}
