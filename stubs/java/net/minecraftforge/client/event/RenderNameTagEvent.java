// Stand-in for the host (Forge): posted before an entity's name tag is drawn; the content can be replaced.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

/**
 * No allow or deny result here, unlike Forge's name tag event.
 */
public class RenderNameTagEvent extends EntityEvent {
    private Component content;
    private final PoseStack poseStack;

    public RenderNameTagEvent(Entity entity, Component content, PoseStack poseStack) {
        super(entity);
        this.content = content;
        this.poseStack = poseStack;
    }

    public Component getContent() { return content; }

    public void setContent(Component content) { this.content = content; }

    public PoseStack getPoseStack() { return poseStack; }
}
