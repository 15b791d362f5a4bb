// Stand-in for the host (Minecraft 1.20.1): the key of an entry in a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceLocation registry, ResourceLocation location) {
        return new ResourceKey<>(registry, location);
    }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
