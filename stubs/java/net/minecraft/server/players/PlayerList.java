// Stand-in for the host (Minecraft 1.20.1): the online players: log in (with their saved data), log out, respawn.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayer */
    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.m_6302_().equals(name)).findFirst().orElse(null);
    }

    private Path playerFile(UUID id) { return server.getWorldDir().resolve("playerdata").resolve(id + ".dat"); }

    /** A player joins: saved capabilities and persistent data are read back, then PlayerLoggedInEvent. */
    public ServerPlayer placeNewPlayer(Connection connection, GameProfile profile) {
        NetworkRegistry.checkVersions();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, profile);
        try {
            CompoundTag saved = NbtIo.read(playerFile(profile.getId()));
            if (saved != null) {
                player.deserializeCaps(saved.m_128469_("ForgeCaps"));
                player.setPersistentData(saved.m_128469_("ForgeData"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.m_129927_().add(profile);
        player.f_8906_ = new ServerGamePacketListenerImpl(connection, player);
        players.add(player);
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void save(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        // Only the Forge capability and persistent-data tags are saved here, while the game's
        // player file holds the whole entity NBT, so position and inventory do not survive a
        // rejoin.
        tag.m_128365_("ForgeCaps", player.serializeCaps());
        tag.m_128365_("ForgeData", player.getPersistentData());
        try {
            NbtIo.write(tag, playerFile(player.m_20148_()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveAll() { players.forEach(this::save); }

    /** A player leaves: saved, PlayerLoggedOutEvent, removed from the level. */
    public void remove(ServerPlayer player) {
        // The game posts PlayerLoggedOutEvent before saving, so changes made by logout handlers
        // are written there but not here.
        save(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removeEntity(player);
        player.m_146870_();
        players.remove(player);
    }

    /**
     * respawn: a new player with the same profile and entity id takes the old one's place and
     * connection; PlayerEvent.Clone, then PlayerRespawnEvent. keepEverything is set on leaving the
     * End, the one respawn without a death.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = old.serverLevel();
        players.remove(old);
        level.removeEntity(old);
        old.m_146870_();
        // Only the profile, id and connection carry over, while the game's restoreFrom also copies
        // state such as inventory and experience.
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.setId(old.m_19879_());
        fresh.f_8906_ = old.f_8906_;
        fresh.f_8906_.player = fresh;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        level.m_7967_(fresh);
        players.add(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }
}
