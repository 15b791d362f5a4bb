// Stand-in for the host (Minecraft 1.20.1): the renderer of a plain mob (zombie, cow): a living entity renderer with one texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class MobRenderer<T extends Mob, M> extends LivingEntityRenderer<T, M> {
    public MobRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture) {
        // Takes a texture, unlike Minecraft's, which takes a model and a shadow radius.
        super(ctx, texture);
    }
}
