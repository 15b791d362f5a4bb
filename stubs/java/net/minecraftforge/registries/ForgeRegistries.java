// Stand-in for the host (Forge): the game registries the mod reads or registers into.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>(ResourceLocation.parse("entity_type"));
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>(ResourceLocation.parse("item"));

    static {
        EntityType.bootstrap();
        net.minecraft.world.item.Items.bootstrap();
    }
}
