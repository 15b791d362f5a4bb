// Stand-in for the host (Minecraft 1.20.1): draws one kind of entity; by default only its name tag, recorded in the frame log.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.systems.FrameLog;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Vector3f;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context ctx) {
    }

    /**
     * render: when the name is shown, posts RenderNameTagEvent (whose listeners may replace the content) and records a
     * "nameTag" draw of the resulting text above the entity.
     */
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {
        // Unlike the game, the event is posted only when the name shows, and its result can
        // neither allow nor deny the tag.
        if (!shouldShowName(entity)) return;
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_7755_(), pose);
        MinecraftForge.EVENT_BUS.post(event);
        renderNameTag(entity, event.getContent(), pose, buffers, light);
    }

    /** shouldShowName: players other than the camera entity. */
    protected boolean shouldShowName(T entity) {
        Minecraft mc = Minecraft.m_91087_();
        return entity instanceof Player && (mc == null || entity != mc.f_91075_);
    }

    /** renderNameTag: records the tag at half a block above the entity's head. */
    protected void renderNameTag(T entity, Component content, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_85837_(0, entity.m_20206_() + 0.5, 0);
        Vector3f at = pose.transform(0, 0, 0);
        FrameLog.record("nameTag", at.x, at.y, 0, 0, RenderSystem.modulate(0xFFFFFFFF), content.getString(), null, at.z,
                "entity=" + typePath(entity) + colours(content));
        pose.m_85849_();
    }

    /** The coloured parts of a text, as ' "part"#RRGGBB' each. */
    private static String colours(Component c) {
        StringBuilder sb = new StringBuilder();
        if (c.getStyle().getColor() != null) sb.append(" \"").append(c.m_214077_().text()).append('"').append(c.getStyle().getColor());
        c.getSiblings().forEach(s -> sb.append(colours(s)));
        return sb.toString();
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** The registry path of the entity's type, such as "zombie". */
    protected static String typePath(Entity entity) {
        ResourceLocation key = EntityType.m_20613_(entity.m_6095_());
        return key == null ? "unknown" : key.getPath();
    }
}
