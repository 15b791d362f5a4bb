package io.github.melrotra.kcounter.client.util;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Helpers that draw a mob either as a flat GUI texture or through the world entity renderer.
 */
public class GenericMobRenderer {

    /**
     * Renders the mob's texture on the GUI, scaled by the provided factor.
     *
     * @param gui    GuiGraphics for rendering
     * @param entity The mob entity
     * @param x      X position
     * @param y      Y position
     * @param scale  Scale factor
     */
    public static void renderMobFaceOnGUI(GuiGraphics gui, LivingEntity entity, int x, int y, int scale) {
        Minecraft mc = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        // Unchecked cast; this assumes the dispatcher returns a living-entity renderer for this
        // entity.
        LivingEntityRenderer<LivingEntity, ?> renderer = (LivingEntityRenderer<LivingEntity, ?>) dispatcher.m_114382_(entity);

        if (renderer != null) {
            // Blits the full texture scaled into a square 16 × scale px on each side; scale 2
            // draws 32 × 32.
            gui.m_280163_(renderer.m_5478_(entity), x, y, 0f, 0f, 16 * scale, 16 * scale, 16 * scale, 16 * scale);
        }
    }

    /**
     * Renders the mob in the 3D world using the provided pose stack.
     *
     * @param poseStack   PoseStack for rendering
     * @param entity      The mob entity
     * @param scaleFactor Currently unused
     */
    public static void renderMobInWorld(PoseStack poseStack, LivingEntity entity, float scaleFactor) {
        Minecraft mc = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = mc.m_91290_();

        // Renders at the pose origin with yaw 0 and partial tick 1, at full packed light.
        dispatcher.m_114384_(
                entity,
                0,
                0,
                0,
                0f,
                1f,
                poseStack,
                mc.m_91269_().m_110104_(),
                0xF000F0
        );
    }
}
