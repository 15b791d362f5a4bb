// Stand-in for the host (Forge): Forge's own attributes; the mod reads the block reach.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<Attribute> BLOCK_REACH =
            RegistryObject.of(ResourceLocation.parse("forge:block_reach"), new Attribute("forge.block_reach", 4.5));
}
