package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.melrotra.kcounter.capabilitator.KillCounterStorage;
import io.github.melrotra.kcounter.handler.EventHandlers;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class CountingTest {
    private static void assertKDA(ServerPlayer p, int k, int d, int a) {
        KillCounterStorage s = EventHandlers.getStorageFor(p);
        assertEquals(List.of(k, d, a), List.of(s.getKills(), s.getDeaths(), s.getAssists()), p.m_6302_());
    }

    @Test
    void killThroughHitboxesGivesKillDeathAndAssist() {
        List<ServerPlayer> ps = Game.start("Bea", "Ann", "Cid");
        ServerPlayer b = ps.get(0), a = ps.get(1), c = ps.get(2);
        Game.arm(a);
        Game.arm(c);
        Game.hit(c, b, 1);
        Game.hit(a, b, 2);
        assertKDA(a, 1, 0, 0);
        assertKDA(b, 0, 1, 0);
        assertKDA(c, 0, 0, 1);
    }
}
