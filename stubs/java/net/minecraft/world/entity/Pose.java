// Stand-in for the host (Minecraft 1.20.1): an entity's body pose.
package net.minecraft.world.entity;

/**
 * Lacks Minecraft's other poses, such as sitting.
 */
public enum Pose { STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, DYING }
