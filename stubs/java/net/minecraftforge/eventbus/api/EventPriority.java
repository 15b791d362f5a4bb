// Stand-in for the host (Forge event bus): listener order, HIGHEST first.
package net.minecraftforge.eventbus.api;

/**
 * Forge also has HIGH and LOW between these.
 */
public enum EventPriority { HIGHEST, NORMAL, LOWEST }
