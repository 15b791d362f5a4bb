/*
 * Tests of what the server sends players about stats and kill banners, read back from each
 * player's received list. At login a player gets ClearAllStatsPacket, SyncTeamPacket and
 * SyncConfigsPacket, then one SyncStatsPacket per online player. Stats updates are limited by
 * ticks. bannerKill stages a mob kill that two tests share, and the broadcastKills setting decides
 * who receives its AddKillBannerPacket.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.melrotra.kcounter.client.ClientStatsCache;
import io.github.melrotra.kcounter.network.packets.AddKillBannerPacket;
import io.github.melrotra.kcounter.network.packets.ClearAllStatsPacket;
import io.github.melrotra.kcounter.network.packets.SyncConfigsPacket;
import io.github.melrotra.kcounter.network.packets.SyncStatsPacket;
import io.github.melrotra.kcounter.network.packets.SyncTeamPacket;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class SyncTest {
    @Test
    void loginSendsClearTeamsConfigsThenEveryOnlinePlayersStats() {
        List<ServerPlayer> ps = Game.start("Bea", "Ann");
        List<Object> got = ps.get(1).f_8906_.f_9742_.received();
        assertEquals(List.of(ClearAllStatsPacket.class, SyncTeamPacket.class, SyncConfigsPacket.class),
                got.subList(0, 3).stream().map(Object::getClass).toList());
        // The two stats packets after the first three may come in either order, so their player
        // ids are compared as a set.
        assertEquals(Set.of(ps.get(0).m_20148_(), ps.get(1).m_20148_()),
                got.subList(3, 5).stream().map(o -> ((SyncStatsPacket) o).playerId()).collect(Collectors.toSet()));
        assertEquals(new ClientStatsCache.StatTriple(0, 0, 0), ClientStatsCache.get(ps.get(1).m_20148_()));
    }

    @Test
    void aStatsChangeIsSentAtMostOncePerFiveTicksAndAnEarlierOneWaits() {
        List<ServerPlayer> ps = Game.start("Bea", "Dee");
        ServerPlayer a = ps.get(1);
        Game.serverConfig("killCountTypes = [\"MOBS\"]");
        Game.arm(a);
        int before = Game.received(a, SyncStatsPacket.class).size();
        // Each pass has a kill a new zombie with three attacks, then waits 2 ticks after the first
        // kill and 5 after each later one. Filtered to a's own id, the expected kill values are 1,
        // 1, 2, 2, 3, 3: two packets per count, ending at 3.
        for (int kill = 0; kill < 3; kill++) {
            Zombie z = CountingTest.zombie();
            for (int i = 0; i < 3; i++) a.attack(z);
            Game.tick(kill == 0 ? 2 : 5);
        }
        List<SyncStatsPacket> sent = Game.received(a, SyncStatsPacket.class);
        assertEquals(List.of(1, 1, 2, 2, 3, 3), sent.subList(before, sent.size()).stream()
                .filter(p -> p.playerId().equals(a.m_20148_())).map(SyncStatsPacket::kills).toList());
        assertEquals(3, ClientStatsCache.get(a.m_20148_()).kills());
    }

    @Test
    void bannerWithWeaponAssistsAndMobNameReachesEveryoneUnderAll() {
        List<ServerPlayer> ps = Game.start("Bea", "Ann", "Cid");
        Game.serverConfig("killCountTypes = [\"MOBS\"]");
        List<AddKillBannerPacket> got = bannerKill(ps);
        assertEquals(3, got.size());
        AddKillBannerPacket b = got.get(0);
        assertEquals(List.of(ps.get(1).m_20148_(), "diamond_sword", Set.of(ps.get(2).m_20148_()), true, false, "zombie"),
                List.of(b.killerId(), b.weaponUsed().toString().split(" ")[1], Set.copyOf(b.assists()), b.victimIsMob(), b.killerIsMob(), b.mobName()));
        Game.tick(1);
        assertEquals(true, ClientStatsCache.hasNextBanner());
    }

    /** Cid hits a zombie, Ann kills it; returns the banners each of Bea, Ann and Cid received for it, in that order. */
    static List<AddKillBannerPacket> bannerKill(List<ServerPlayer> ps) {
        // Each player's banner count is recorded first, so only banners from this kill are
        // gathered. The result is one flat list in player order, so under ALL its first element is
        // Bea's.
        int[] before = ps.stream().mapToInt(p -> Game.received(p, AddKillBannerPacket.class).size()).toArray();
        Game.arm(ps.get(1));
        Zombie z = CountingTest.zombie();
        // Cid's single attack comes before Ann's three, so Cid is expected among the assists and
        // Ann as the killer.
        ps.get(2).attack(z);
        for (int i = 0; i < 3; i++) ps.get(1).attack(z);
        List<AddKillBannerPacket> out = new java.util.ArrayList<>();
        for (int i = 0; i < ps.size(); i++) {
            List<AddKillBannerPacket> got = Game.received(ps.get(i), AddKillBannerPacket.class);
            out.addAll(got.subList(before[i], got.size()));
        }
        return out;
    }

    @Test
    void selfInvolvedAndNoneLimitWhoGetsTheBanner() {
        List<ServerPlayer> ps = Game.start("Bea", "Ann", "Cid");
        String[] modes = {"SELF", "INVOLVED", "NONE"};
        // Rows follow the modes and columns follow Bea, Ann and Cid. SELF reaches only the killer
        // Ann, INVOLVED also reaches Cid, and NONE reaches no one. Counts are taken again before
        // each kill, so each row measures only its own banners.
        int[][] expected = {{0, 1, 0}, {0, 1, 1}, {0, 0, 0}};
        for (int m = 0; m < modes.length; m++) {
            Game.serverConfig("killCountTypes = [\"MOBS\"]\nbroadcastKills = \"" + modes[m] + "\"");
            int[] counts = ps.stream().mapToInt(p -> Game.received(p, AddKillBannerPacket.class).size()).toArray();
            bannerKill(ps);
            for (int i = 0; i < 3; i++)
                assertEquals(expected[m][i], Game.received(ps.get(i), AddKillBannerPacket.class).size() - counts[i], modes[m] + " " + i);
        }
    }
}
