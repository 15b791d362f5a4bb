// Stand-in for the host (Minecraft 1.20.1): the vanilla items the stand-in offers.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item AIR = new Item(0);
    public static final Item DIAMOND_SWORD = new Item(7);
    public static final Item BOW = new Item(0);
    public static final Item STONE = new BlockItem(Blocks.STONE);

    /**
     * Unlike Minecraft, these items stay unregistered until this method is called.
     */
    public static void bootstrap() {
        ForgeRegistries.ITEMS.register(ResourceLocation.parse("air"), AIR);
        ForgeRegistries.ITEMS.register(ResourceLocation.parse("diamond_sword"), DIAMOND_SWORD);
        ForgeRegistries.ITEMS.register(ResourceLocation.parse("bow"), BOW);
        ForgeRegistries.ITEMS.register(ResourceLocation.parse("stone"), STONE);
    }
}
