// Stand-in for the host (Minecraft 1.20.1): the client end of the connection, with the player list it was sent.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final Connection connection;
    private final Map<UUID, PlayerInfo> playerInfos = new LinkedHashMap<>();

    /**
     * Takes only the connection; the game's listener also needs the client and the player's
     * profile.
     */
    public ClientPacketListener(Connection connection) { this.connection = connection; }

    /** getConnection */
    public Connection m_104910_() { return connection; }

    /** getOnlinePlayers */
    public Collection<PlayerInfo> m_105142_() { return playerInfos.values(); }

    /** Takes the server's player list, as the player info packets bring it. */
    public void updatePlayerInfos(List<ServerPlayer> players) {
        playerInfos.keySet().retainAll(players.stream().map(ServerPlayer::m_20148_).toList());
        for (ServerPlayer p : players) {
            PlayerInfo info = playerInfos.computeIfAbsent(p.m_20148_(), id -> new PlayerInfo(p.m_36316_()));
            if (p.f_8906_ != null) info.setLatency(p.f_8906_.f_9742_.getLatency());
        }
    }
}
