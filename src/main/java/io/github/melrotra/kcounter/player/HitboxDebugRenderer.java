/*
 * Draws each HitboxEntity on the client as a coloured line box tinted by its body region. The box
 * is sized from the entity's box dimensions and turned by its m_146908_ angle. Depth testing and
 * depth writes are switched off while the box is drawn, so it stays visible through other
 * geometry. m_5478_ returns one fixed resource location for every entity.
 */
package io.github.melrotra.kcounter.player;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

public class HitboxDebugRenderer extends EntityRenderer<HitboxEntity> {

    public HitboxDebugRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        System.out.println("HitboxDebugRenderer constructed");
    }

    @Override
    public void m_7392_(HitboxEntity e, float yaw, float partialTicks, @NotNull PoseStack poseStack,
            MultiBufferSource buf, int light) {
        // A switch on a null enum throws NullPointerException, so entities whose region is not set
        // yet are skipped before reaching it.
        if (e.getRegion() == null)
            return;

        // local box relative to entity origin (the dispatcher has already translated the pose to
        // the entity's interpolated position relative to the camera)
        float width = e.getBoxWidth();
        float height = e.getBoxHeight();
        float depth = e.getBoxDepth();
        // The box is centred on x and z and rises from the entity origin. For example, width 0.45
        // and height 0.68 give x and z from -0.225 to 0.225 and y from 0 to 0.68.
        AABB local = new AABB(
                -width / 2.0, 0.0, -width / 2.0,
                width / 2.0, height, width / 2.0);

        // Colours start at black: HEAD is red (1,0,0), TORSO is (0.65,0.4,0), both arms are green
        // and both legs are blue.
        float r = 0f, g = 0f, b = 0f;
        switch (e.getRegion()) {
            case HEAD -> r = 1f;
            case TORSO -> {
                r = 0.65f;
                g = 0.4f;
            }
            case ARM_LEFT, ARM_RIGHT -> g = 1f;
            case LEG_LEFT, LEG_RIGHT -> b = 1f;
        }

        // The push keeps the rotation below local to this entity; it is undone by the matching pop
        // at the end.
        poseStack.m_85836_();

        // Rotates by the negated m_146908_ angle around Axis.f_252436_, so the box turns with the
        // entity.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-e.m_146908_()));

        // These are turned off before drawing and restored right after in reverse order, so later
        // rendering keeps its normal depth state.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        VertexConsumer v = buf.m_6299_(RenderType.m_269399_(0.5));
        // The colour is fully opaque (alpha 1.0), drawn with the local box under the rotated pose.
        LevelRenderer.m_109646_(poseStack, v, local, r, g, b, 1.0f);

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();

        poseStack.m_85849_();

    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull HitboxEntity e) {
        // Returns the same location for every entity regardless of its region.
        return InventoryMenu.f_39692_;
    }
}
