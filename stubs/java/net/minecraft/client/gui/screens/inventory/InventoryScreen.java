// Stand-in for the host (Minecraft 1.20.1): the player inventory screen, reduced to its helper that draws an entity in the GUI.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.systems.FrameLog;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

public class InventoryScreen {
    /**
     * Draws the entity standing with its feet at (x, y), scale GUI pixels a block, through the entity renderer: an
     * "entity" draw at (x, y) sized by its box times the scale (recorded directly when the entity has no renderer).
     */
    public static void renderEntityInInventoryFollowsAngle(GuiGraphics gg, int x, int y, int scale, float angleX, float angleY,
            LivingEntity entity) {
        // angleX and angleY are ignored here; the game turns the entity's body and head by them.
        PoseStack pose = gg.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x, y, 50);
        pose.m_85841_(scale, scale, -scale);
        pose.m_252781_(Axis.ZP.m_252977_(180));
        Minecraft mc = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = mc == null ? null : mc.m_91290_();
        if (dispatcher != null && dispatcher.m_114382_(entity) != null) {
            dispatcher.m_114384_(entity, 0, 0, 0, 0, 1, pose, gg.m_280091_(), 0xF000F0);
            gg.m_280091_().m_109911_();
        } else {
            Vector3f feet = pose.transform(0, 0, 0);
            ResourceLocation key = EntityType.m_20613_(entity.m_6095_());
            FrameLog.record("entity", feet.x, feet.y, entity.m_20205_() * scale, entity.m_20206_() * scale,
                    RenderSystem.argb(1, 1, 1, 1), key == null ? "unknown" : key.getPath(), null, feet.z,
                    "name=" + entity.m_7755_().getString() + " (no renderer)");
        }
        pose.m_85849_();
    }
}
