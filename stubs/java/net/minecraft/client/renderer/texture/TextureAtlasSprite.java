// Stand-in for the host (Minecraft 1.20.1): a sprite on a texture atlas, reduced to its name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
    @Override public String toString() { return "sprite " + name; }
}
