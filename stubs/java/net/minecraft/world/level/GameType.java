// Stand-in for the host (Minecraft 1.20.1): a game mode.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, SPECTATOR }
