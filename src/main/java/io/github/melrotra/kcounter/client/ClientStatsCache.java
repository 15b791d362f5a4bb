/*
 * Client-side store of per-player kill, death and assist stats, team lists and pending kill
 * banners, all kept in static fields shared by every caller. Stats are keyed by UUID and replaced
 * whole on each update; teams are replaced as a list by updateTeams and searched linearly by
 * getTeam. Banners queue in arrival order through addKillBanner, and callers check hasNextBanner
 * before getNextBanner, which wraps the oldest packet with the configured client banner time.
 */
package io.github.melrotra.kcounter.client;

import com.mojang.logging.LogUtils;

import io.github.melrotra.kcounter.KillCounterConfig;
import io.github.melrotra.kcounter.network.packets.AddKillBannerPacket;
import io.github.melrotra.kcounter.teams.Team;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;

public class ClientStatsCache {

    private static final Map<UUID, StatTriple> kdaMap = new ConcurrentHashMap<>();
    private static final List<Team> teams = new ArrayList<>();
    private static final Queue<AddKillBannerPacket> bannerQueue = new LinkedList<>();
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * ticksStarted is final and keeps the initial count after ticksLeft is changed, so a reader
     * can compare the two.
     */
    public static class TimedBanner {
        public final AddKillBannerPacket pkt;
        public int ticksLeft;

        public final int ticksStarted;

        public TimedBanner(AddKillBannerPacket pkt, int ticks) {
            this.pkt = pkt;
            this.ticksLeft = ticks;
            ticksStarted = ticks;
        }
    }
    public static void addKillBanner(AddKillBannerPacket pkt) {
        bannerQueue.add(pkt);
        LOGGER.debug("Received new kill banner, {}", pkt.toString());
    }

    public static TimedBanner getNextBanner() {
        // poll returns null on an empty queue, so without a prior hasNextBanner check the
        // TimedBanner wraps a null packet.
        return new TimedBanner(bannerQueue.poll(), KillCounterConfig.clientBannerTimeTicks);
    }

    public static boolean hasNextBanner() {
        return !bannerQueue.isEmpty();
    }

    public record StatTriple(int kills, int deaths, int assists) {}
    public static void update(UUID uuid, int k, int d, int a) {
        // Replaces any previous triple for this UUID rather than adding to it.
        kdaMap.put(uuid, new StatTriple(k, d, a));
    }

    public static void updateTeams(List<Team> t) {
        teams.clear();
        teams.addAll(t);
    }

    /**
     * The banner queue is not cleared here.
     */
    public static void clearAll() {
        kdaMap.clear();
        teams.clear();
    }

    public static StatTriple get(UUID uuid) {
        // Unknown players read as all zeros; the default triple is a new object and is not stored
        // in the map.
        return kdaMap.getOrDefault(uuid, new StatTriple(0, 0, 0));
    }

    public static Optional<Team> getTeam(UUID uid) {
        // If a UUID appears in several teams, the first in list order wins; the result is empty
        // when none match.
        return teams.stream()
                .filter(it -> it.getMembers().contains(uid))
                .findFirst();
    }
}
