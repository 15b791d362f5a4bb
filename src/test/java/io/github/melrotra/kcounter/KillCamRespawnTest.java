/*
 * Two JUnit scenarios run on a game started through Game. In the first, hits are exchanged until
 * the value e reads from m_21223_ is 0. At that point only e has a KillCamPacket, naming f by
 * m_19879_ with one enemy encounter, and KillCamServer reports a respawn block for e's id. A
 * KillCamFinishedPacket and one tick then give a new ServerPlayer object for "Eve" and clear the
 * block. The KDA triple checked by CountingTest.assertKDA must survive that swap, the m_11236_
 * call on m_6846_, and a stop and restart on the same world directory.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melrotra.kcounter.handler.KillCamServer;
import io.github.melrotra.kcounter.network.PacketHandler;
import io.github.melrotra.kcounter.network.packets.KillCamFinishedPacket;
import io.github.melrotra.kcounter.network.packets.KillCamPacket;
import io.github.melrotra.kcounter.player.HitboxEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class KillCamRespawnTest {
    @Test
    void deathSendsTheKillCamAndBlocksRespawnUntilTheClientFinishesAndLeavingTheEndKeepsTheStats() {
        List<ServerPlayer> ps = Game.start("Eve", "Fay");
        ServerPlayer e = ps.get(0), f = ps.get(1);
        Game.arm(f);
        // A KillCamFinishedPacket sent while no kill cam is open must change nothing: after the
        // tick, Game.player("Eve") is still the very same object.
        PacketHandler.INSTANCE.sendToServer(new KillCamFinishedPacket());
        Game.tick(1);
        assertSame(e, Game.player("Eve"));

        Game.hit(e, f, 2);
        Game.hit(f, e, 3);
        assertEquals(0f, e.m_21223_());
        assertEquals(f.m_19879_(), Game.received(e, KillCamPacket.class).get(0).killerId());
        assertEquals(1, Game.received(e, KillCamPacket.class).get(0).enemyEncounters().size());
        assertTrue(Game.received(f, KillCamPacket.class).isEmpty());
        assertTrue(KillCamServer.isRespawnBlocked(e.m_20148_()));

        PacketHandler.INSTANCE.sendToServer(new KillCamFinishedPacket());
        Game.tick(1);
        ServerPlayer again = Game.player("Eve");
        // The swap is proven by identity, not by name: Game.player("Eve") must now return a
        // different object from e.
        assertNotSame(e, again);
        assertTrue(again.m_6084_());
        assertFalse(KillCamServer.isRespawnBlocked(e.m_20148_()));
        CountingTest.assertKDA(again, 0, 1, 0);
        // Six live HitboxEntity instances owned by the new object must exist in the overworld, so
        // hitboxes are tied to that object and not to the old one.
        assertEquals(6, Game.server().overworld().getAllEntities().stream()
                .filter(x -> x instanceof HitboxEntity h && h.getOwner() == again && !h.isRemoved()).count());

        Game.server().m_6846_().m_11236_(again, true);
        CountingTest.assertKDA(Game.player("Eve"), 0, 1, 0);
    }

    @Test
    void statsSurviveAServerStopAndStart() throws Exception {
        Path world = Files.createTempDirectory("world");
        List<ServerPlayer> ps = Game.start(world, "Gus", "Hal");
        Game.arm(ps.get(1));
        Game.hit(ps.get(1), ps.get(0), 3);
        Game.mc().stopWorld();
        ps = Game.start(world, "Gus", "Hal");
        CountingTest.assertKDA(ps.get(1), 1, 0, 0);
        CountingTest.assertKDA(ps.get(0), 0, 1, 0);
    }
}
