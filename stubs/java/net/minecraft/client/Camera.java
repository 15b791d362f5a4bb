// Stand-in for the host (Minecraft 1.20.1): the render camera, reduced to its position and the entity it follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private Entity entity;

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** Puts the camera at the entity's eyes. */
    public void setup(Entity entity) {
        this.entity = entity;
        this.position = entity.m_20299_(1.0F);
    }

    public void setPosition(Vec3 position) { this.position = position; }

    public Entity getEntity() { return entity; }
}
