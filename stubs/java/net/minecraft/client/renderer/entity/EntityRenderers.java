// Stand-in for the host (Minecraft 1.20.1): the registry of entity renderer providers; vanilla zombie, cow and player are registered here.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    public static final ResourceLocation ZOMBIE_TEXTURE = ResourceLocation.parse("minecraft:textures/entity/zombie/zombie.png");
    public static final ResourceLocation COW_TEXTURE = ResourceLocation.parse("minecraft:textures/entity/cow/cow.png");

    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    static {
        m_174036_(EntityType.ZOMBIE, ctx -> new MobRenderer<>(ctx, ZOMBIE_TEXTURE));
        m_174036_(EntityType.COW, ctx -> new MobRenderer<>(ctx, COW_TEXTURE));
        m_174036_(EntityType.PLAYER, PlayerRenderer::new);
    }

    /** register: a later registration for the same type replaces the earlier one. */
    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** One renderer per registered type, each provider called once. */
    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context ctx) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(ctx)));
        return renderers;
    }
}
