// Stand-in for the host (Minecraft 1.20.1): a potion effect on an entity.
package net.minecraft.world.effect;

/**
 * Holds no effect, duration or amplifier, unlike Minecraft's class.
 */
public class MobEffectInstance {
}
