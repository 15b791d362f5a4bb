/*
 * Keeps a concurrent set of player UUIDs whose respawn is held back. blockRespawn adds a player,
 * and isRespawnBlocked reports membership, with false for unknown ids. allowRespawn and
 * clearPlayer both remove the id.
 */
package io.github.melrotra.kcounter.handler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * Centralised server-side registry for kill-cam respawn blocking.
 */
public final class KillCamServer {

    private static final Map<UUID, Boolean> BLOCKED = new ConcurrentHashMap<>();

    private KillCamServer() {}

    public static void blockRespawn(ServerPlayer player) {
        BLOCKED.put(player.m_20148_(), true);
    }

    public static boolean isRespawnBlocked(UUID id) {
        return BLOCKED.getOrDefault(id, false);
    }

    public static void allowRespawn(UUID id) {
        BLOCKED.remove(id);
    }

    public static void clearPlayer(UUID id) {
        BLOCKED.remove(id);
    }
}
