// Stand-in for the host (Minecraft 1.20.1): finds resources as classpath files assets/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private static URL find(ResourceLocation rl) {
        // Looks only on the context class loader, not in the game's loaded resource packs.
        return Thread.currentThread().getContextClassLoader().getResource("assets/" + rl.getNamespace() + "/" + rl.getPath());
    }

    /** getResource */
    public Optional<Resource> m_213713_(ResourceLocation rl) { return Optional.ofNullable(find(rl)).map(Resource::new); }

    public boolean hasResource(ResourceLocation rl) { return find(rl) != null; }
}
