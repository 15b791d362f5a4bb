// Stand-in for the host (Forge): a registry of named game objects.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();

    public IForgeRegistry(ResourceLocation name) { this.name = name; }

    public void register(ResourceLocation key, T value) {
        if (byKey.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
    }

    /**
     * Missing keys give null here; Forge's defaulted registries, such as items, give their default
     * entry.
     */
    public T getValue(ResourceLocation key) { return byKey.get(key); }

    public ResourceLocation getKey(T value) {
        return byKey.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Set<ResourceLocation> getKeys() { return byKey.keySet(); }
}
