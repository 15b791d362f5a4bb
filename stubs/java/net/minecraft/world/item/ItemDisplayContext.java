// Stand-in for the host (Minecraft 1.20.1): where an item is being shown, which picks its model transform.
package net.minecraft.world.item;

public enum ItemDisplayContext { GUI }
