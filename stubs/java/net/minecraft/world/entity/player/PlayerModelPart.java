// Stand-in for the host (Minecraft 1.20.1): the parts of a player skin that can be hidden.
package net.minecraft.world.entity.player;

public enum PlayerModelPart { CAPE, HAT }
