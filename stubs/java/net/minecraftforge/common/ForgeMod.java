// Stand-in for the host (Forge): Forge's own attributes; the mod reads the entity reach.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<Attribute> ENTITY_REACH =
            RegistryObject.of(ResourceLocation.parse("forge:entity_reach"), new Attribute("forge.entity_reach", 3.0));
}
