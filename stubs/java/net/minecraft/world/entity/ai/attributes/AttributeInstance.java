// Stand-in for the host (Minecraft 1.20.1): one attribute's value on one entity.
package net.minecraft.world.entity.ai.attributes;

/**
 * No modifiers here; Minecraft adds them to the base value.
 */
public class AttributeInstance {
    private final double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    /** getValue */
    public double m_22135_() { return baseValue; }
}
