// Stand-in for the host (Minecraft 1.20.1): one attribute's value on one entity.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute getAttribute() { return attribute; }

    public void setBaseValue(double value) { this.baseValue = value; }

    /** getValue */
    public double m_22135_() { return baseValue; }
}
