// Stand-in for the host (Minecraft 1.20.1): the vanilla blocks the stand-in offers.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block STONE = new Block("stone");
    public static final Block LEVER = new LeverBlock("lever");
}
