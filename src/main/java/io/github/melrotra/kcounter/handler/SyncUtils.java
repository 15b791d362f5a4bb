package io.github.melrotra.kcounter.handler;

import io.github.melrotra.kcounter.capabilitator.KillCounterProvider;
import io.github.melrotra.kcounter.capabilitator.KillCounterStorage;
import io.github.melrotra.kcounter.network.PacketHandler;
import io.github.melrotra.kcounter.network.packets.SyncStatsPacket;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SyncUtils {

    // Map<PlayerUUID, lastSentTickTime>
    private static final Map<UUID, Long> lastSentTick = new ConcurrentHashMap<>();
    /**
     * At about 20 ticks a second, 5 ticks is about 0.25 s between sends for one player.
     */
    private static final int MIN_TICKS_BETWEEN_UPDATES = 5; // adjust if you like (5 ticks = 0.25s)
    // Players whose change came too soon after the last send; sendPending sends them later.
    private static final Set<UUID> pending = ConcurrentHashMap.newKeySet();

    /**
     * One packet is built and sent to each online player in turn.
     */
    public static void syncPlayerStatsToAll(ServerPlayer player) {
        if (player == null) return;

        SyncStatsPacket pkt = makePacketFromCapability(player);

        ServerLifecycleHooks
                .getCurrentServer()
                .m_6846_()
                .m_11314_()
                .forEach(p ->
                        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> p), pkt)
                );
    }

    public static void syncPlayerStatsToPlayer(ServerPlayer target, ServerPlayer subject) {
        if (target == null || subject == null) return;
        SyncStatsPacket pkt = makePacketFromCapability(subject);
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> target), pkt);
    }

    public static void syncPlayerStatsToAllExcept(ServerPlayer subject, ServerPlayer exclude) {
        SyncStatsPacket pkt = makePacketFromCapability(subject);

        for (ServerPlayer p : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
            if (exclude != null && p.m_20148_().equals(exclude.m_20148_())) continue;
            PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> p), pkt);
        }
    }

    /**
     * A player with no capability is sent as 0 kills, 0 deaths and 0 assists, not left out.
     */
    private static SyncStatsPacket makePacketFromCapability(ServerPlayer player) {
        KillCounterStorage cap = player.getCapability(KillCounterProvider.KDAT_CAPABILITY).orElse(null);
        int k = cap != null ? cap.getKills() : 0;
        int d = cap != null ? cap.getDeaths() : 0;
        int a = cap != null ? cap.getAssists() : 0;
        return new SyncStatsPacket(player.m_20148_(), k, d, a);
    }

    /**
     * Call this after any stat mutation (kill/death/assist).
     * This method will only send update if enough ticks passed since last update for this player;
     * otherwise the update waits for sendPending.
     */
    public static void onStatsChanged(ServerPlayer player) {
        long tick = ServerLifecycleHooks.getCurrentServer().m_129921_();
        UUID id = player.m_20148_();

        Long last = lastSentTick.get(id);
        // Changes within five ticks of the last send are queued, and sent once the five ticks
        // have passed.
        if (last != null && (tick - last) < MIN_TICKS_BETWEEN_UPDATES) {
            pending.add(id);
            return; // wait; too soon since last update
        }

        pending.remove(id);
        lastSentTick.put(id, tick);
        syncPlayerStatsToAll(player);
        // The player was already in the broadcast above, so they get the packet twice.
        syncPlayerStatsToPlayer(player, player);
    }

    /**
     * Called every server tick: sends the queued changes whose wait is over, with the current
     * stats.
     */
    public static void sendPending() {
        for (UUID id : List.copyOf(pending)) {
            ServerPlayer p = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(id);
            if (p != null) onStatsChanged(p);
            else pending.remove(id);
        }
    }

    /**
     * The joining player gets a packet for every online player, themselves included.
     */
    public static void syncAllToPlayer(ServerPlayer joining) {
        for (ServerPlayer p : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
            PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> joining),
                    makePacketFromCapability(p));
        }
    }

    public record StatEntry(UUID id, String name, int kills) {}
}
