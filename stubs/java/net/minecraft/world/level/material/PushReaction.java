// Stand-in for the host (Minecraft 1.20.1): how pistons move an entity.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, IGNORE }
