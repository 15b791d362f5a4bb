// Stand-in for the host (Minecraft 1.20.1): a kind of damage, its message id and hunger cost.
package net.minecraft.world.damagesource;

/**
 * Holds no scaling, effects or death message type, unlike Minecraft's record.
 */
public record DamageType(String msgId, float exhaustion) {
}
