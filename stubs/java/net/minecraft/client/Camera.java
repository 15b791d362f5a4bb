// Stand-in for the host (Minecraft 1.20.1): the render camera, reduced to its position.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** Puts the camera at the entity's eyes. */
    public void setup(Entity entity) {
        // The game's setup also weighs third person and partial tick; this stub always uses the
        // eyes.
        this.position = entity.m_20299_(1.0F);
    }
}
