// Stand-in for the host (Minecraft 1.20.1): the default skins, chosen by a player's UUID.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    public static final ResourceLocation STEVE = ResourceLocation.parse("minecraft:textures/entity/player/wide/steve.png");
    public static final ResourceLocation ALEX = ResourceLocation.parse("minecraft:textures/entity/player/slim/alex.png");

    /** getDefaultSkin: Alex when the UUID's hash is odd, else Steve. */
    public static ResourceLocation m_118627_(UUID id) {
        return id != null && (id.hashCode() & 1) == 1 ? ALEX : STEVE;
    }
}
