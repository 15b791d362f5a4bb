// Stand-in for the host (Minecraft 1.20.1): makes an entity renderer from the shared render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    /** The shared render context; the stand-in's renderers need nothing from it. */
    class Context {
    }
}
