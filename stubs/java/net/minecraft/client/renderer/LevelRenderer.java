// Stand-in for the host (Minecraft 1.20.1): the world renderer, reduced to the wireframe box helper, which is recorded in the frame log.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.FrameLog;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public class LevelRenderer {
    /**
     * renderLineBox: records one "lineBox" draw: x, y, z the box's min corner through the pose, w, h the box's x and y
     * size, colour from r, g, b, a times the shader colour; the detail has the depth and the depth-test state.
     */
    public static void m_109646_(PoseStack pose, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {
        // The consumer is ignored; the game writes the box edges to it as line vertices.
        Vector3f min = pose.transform((float) box.f_82288_, (float) box.f_82289_, (float) box.f_82290_);
        String detail = String.format("d=%s depthTest=%s depthMask=%s", (float) (box.f_82293_ - box.f_82290_),
                RenderSystem.isDepthTestEnabled(), RenderSystem.getDepthMask());
        FrameLog.record("lineBox", min.x, min.y, (float) (box.f_82291_ - box.f_82288_), (float) (box.f_82292_ - box.f_82289_),
                RenderSystem.argb(r, g, b, a), "", null, min.z, detail);
    }
}
