/*
 * Checks kill, death and assist counting on the server by reading the mod's stored counters. It
 * covers player kills landed on hitbox parts, assist expiry, mob kills gated by killCountTypes,
 * and resetOnDeath. ClientHudTest reuses assertKDA and zombie.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.melrotra.kcounter.capabilitator.KillCounterStorage;
import io.github.melrotra.kcounter.handler.EventHandlers;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class CountingTest {
    /**
     * The parameters run kills, deaths, assists, and the compared list uses the same order; the
     * player's name labels a failure.
     */
    static void assertKDA(ServerPlayer p, int k, int d, int a) {
        KillCounterStorage s = EventHandlers.getStorageFor(p);
        assertEquals(List.of(k, d, a), List.of(s.getKills(), s.getDeaths(), s.getAssists()), p.m_6302_());
    }

    static Zombie zombie() {
        // The zombie is placed at (2, 0, 2) in the overworld and added to it, so the armed players
        // can reach it.
        Zombie z = EntityType.ZOMBIE.m_20615_(Game.server().overworld());
        z.m_6034_(2, 0, 2);
        Game.server().overworld().m_7967_(z);
        return z;
    }

    @Test
    void killThroughHitboxesGivesKillDeathAndAssist() {
        List<ServerPlayer> ps = Game.start("Bea", "Ann", "Cid");
        ServerPlayer b = ps.get(0), a = ps.get(1), c = ps.get(2);
        Game.arm(a);
        Game.arm(c);
        // Cid's single hit comes before Ann's two hits finish Bea, so Cid is credited with the
        // assist.
        Game.hit(c, b, 1);
        Game.hit(a, b, 2);
        assertKDA(a, 1, 0, 0);
        assertKDA(b, 0, 1, 0);
        assertKDA(c, 0, 0, 1);
    }

    @Test
    void assistOlderThanTheExpiryIsNotCredited() throws InterruptedException {
        List<ServerPlayer> ps = Game.start("Bea", "Ann", "Cid");
        Game.serverConfig("ticksForAssistExpire = 2");
        Game.arm(ps.get(1));
        Game.arm(ps.get(2));
        Game.hit(ps.get(2), ps.get(0), 1);
        // With expiry at 2 ticks, the wait relies on real time passing rather than on Game.tick,
        // and Cid's earlier hit earns no assist.
        Thread.sleep(500);
        Game.hit(ps.get(1), ps.get(0), 2);
        assertKDA(ps.get(1), 1, 0, 0);
        assertKDA(ps.get(2), 0, 0, 0);
    }

    @Test
    void mobKillsCountOnlyWithMobsAndResetOnDeathZeroesTheVictim() {
        List<ServerPlayer> ps = Game.start("Bea", "Ann");
        ServerPlayer b = ps.get(0), a = ps.get(1);
        Game.arm(a);
        Game.arm(b);
        Zombie first = zombie();
        // Before the config change mob kills are not counted, so Ann stays at zero.
        for (int i = 0; i < 3; i++) a.attack(first);
        assertKDA(a, 0, 0, 0);
        Game.serverConfig("killCountTypes = [\"PLAYERS\", \"MOBS\"]\nresetOnDeath = true");
        Zombie second = zombie();
        for (int i = 0; i < 3; i++) b.attack(second);
        assertKDA(b, 1, 0, 0);
        // With resetOnDeath, Bea's earlier mob kill is wiped when Ann kills her, and her death is
        // not kept either.
        Game.hit(a, b, 3);
        assertKDA(b, 0, 0, 0);
        assertKDA(a, 1, 0, 0);
    }
}
