// Stand-in for the host (Forge): which way a mod packet travels.
package net.minecraftforge.network;

/**
 * Forge also has LOGIN directions.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
