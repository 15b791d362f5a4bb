// Stand-in for the host (Minecraft 1.20.1): the skin manager; offline, every profile has its default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    /** getInsecureSkinLocation */
    public ResourceLocation m_240306_(GameProfile profile) {
        return DefaultPlayerSkin.m_118627_(profile == null ? null : profile.getId());
    }
}
