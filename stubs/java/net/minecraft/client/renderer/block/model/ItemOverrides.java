// Stand-in for the host (Minecraft 1.20.1): the model overrides of an item; the stand-in has none.
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides();
}
