// Stand-in for the host (Minecraft 1.20.1): one row of the client's player list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final GameProfile profile;
    private int latency;
    /**
     * Always survival here; the game's PlayerInfo holds the mode the server sends.
     */
    private final GameType gameMode = GameType.SURVIVAL;

    public PlayerInfo(GameProfile profile) { this.profile = profile; }

    /** getProfile */
    public GameProfile m_105312_() { return profile; }

    /** getTabListDisplayName: null, so the profile name is shown. */
    public Component m_105342_() { return null; }

    /** getGameMode */
    public GameType m_105325_() { return gameMode; }

    /** getLatency */
    public int m_105330_() { return latency; }

    public void setLatency(int latency) { this.latency = latency; }

    /** getSkinLocation */
    public ResourceLocation m_105337_() { return DefaultPlayerSkin.m_118627_(profile.getId()); }
}
