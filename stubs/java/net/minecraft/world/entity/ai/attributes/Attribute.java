// Stand-in for the host (Minecraft 1.20.1): a numeric entity attribute with its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId, double defaultValue) {
}
