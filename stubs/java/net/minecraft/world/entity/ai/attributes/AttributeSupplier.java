// Stand-in for the host (Minecraft 1.20.1): the attribute set a living entity type is created with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) { this.values = values; }

    public Map<Attribute, Double> values() { return values; }

    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> map = new LinkedHashMap<>();
        // Each instance keeps only the base value, with no modifiers, unlike Minecraft's
        // AttributeInstance.
        values.forEach((a, v) -> map.put(a, new AttributeInstance(v)));
        return map;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        /** add(Attribute, double) */
        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public Builder add(Attribute attribute) { return m_22268_(attribute, attribute.defaultValue()); }

        /** build */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}
