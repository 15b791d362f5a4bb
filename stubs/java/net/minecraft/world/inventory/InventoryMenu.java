// Stand-in for the host (Minecraft 1.20.1): only the block atlas location the mod names.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public class InventoryMenu {
    /** BLOCK_ATLAS */
    public static final ResourceLocation f_39692_ = ResourceLocation.parse("textures/atlas/blocks.png");
}
