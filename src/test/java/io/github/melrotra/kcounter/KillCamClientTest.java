/*
 * Plays kills through the booted game and checks the kill cam on the client. It checks the screen
 * that opens on death, which entity the camera watches under each line-up setting, and the dimming
 * and info panel drawn over the frames. It also checks how the screen closes and the player
 * respawns. The server config sets short dim and expiry times so each flow finishes in a few
 * ticks.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melrotra.kcounter.client.screens.KillCamScreen;
import io.github.melrotra.kcounter.player.HitboxRegistry;

import com.mojang.blaze3d.systems.FrameLog;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class KillCamClientTest {
    /**
     * Returns the first text draw with exactly this string, throwing when absent, so each call
     * also asserts the text is shown.
     */
    private static FrameLog.Draw text(List<FrameLog.Draw> frame, String text) {
        return frame.stream().filter(d -> d.kind().equals("text") && d.text().equals(text)).findFirst().orElseThrow();
    }

    @Test
    void killCamFollowsTheKillerDimsShowsThePanelAndRespawnsOnTheButton() {
        List<ServerPlayer> ps = Game.start("Ivo", "Jan");
        ServerPlayer ivo = ps.get(0), jan = ps.get(1);
        Game.serverConfig("spectateLineUpOnKillCam = \"KILLER\"\ndimTimeTicks = 3\nticksForKillCamExpire = 4");
        Game.arm(jan);
        // Ivo hits Jan once, then Jan kills Ivo with three hits, so Ivo's client gets the kill
        // cam.
        Game.hit(ivo, jan, 1);
        Game.hit(jan, ivo, 3);
        Game.tick(1);
        Minecraft mc = Game.mc();
        assertInstanceOf(KillCamScreen.class, mc.f_91080_);
        // With the KILLER line-up the camera is Jan's client entity.
        assertSame(Game.client(jan), mc.f_91075_);

        // With dimTimeTicks 3, the last draw of successive frames is a fill with alpha 0x00, 0x7F
        // and then 0xFF; the next frame shows the panel.
        for (int alpha : new int[]{0x00, 0x7F, 0xFF}) {
            List<FrameLog.Draw> dim = Game.frame();
            assertEquals(alpha, dim.get(dim.size() - 1).color() >>> 24);
        }
        List<FrameLog.Draw> panel = Game.frame();
        text(panel, "KillCam \u2014 Jan");
        text(panel, "SELF");
        text(panel, "Jan");
        text(panel, "24.0");
        assertTrue(panel.stream().anyMatch(d -> d.kind().equals("item") && d.text().equals("diamond_sword")));
        // Respawn is drawn grey, 0xFFA0A0A0, before the screen lets it be used.
        assertEquals(0xFFA0A0A0, text(panel, "Respawn").color());

        // Key 256 does not close the screen at this point, unlike later in the line-up test, where
        // waiting is not set.
        mc.pressKey(256);
        assertInstanceOf(KillCamScreen.class, mc.f_91080_);
        // Seven ticks run past the 4-tick expiry, after which Respawn is white and a click inside
        // it closes the screen.
        Game.tick(7);
        FrameLog.Draw respawn = text(Game.frame(), "Respawn");
        assertEquals(0xFFFFFFFF, respawn.color());
        mc.click(respawn.x() + 2, respawn.y() + 2);
        assertNull(mc.f_91080_);
        Game.tick(2);
        // After respawning, Ivo is a new server player, the camera is back on the local player,
        // and his damage record starts empty.
        ServerPlayer again = Game.player("Ivo");
        assertNotSame(ivo, again);
        assertSame(mc.f_91074_, mc.f_91075_);
        assertSame(Game.client(again), mc.f_91074_);
        assertTrue(HitboxRegistry.getFor(again.m_20148_()).hits.isEmpty());
    }

    /** Lu kills Kai; returns the kill cam screen Kai's client opened. */
    private static KillCamScreen killKai() {
        // Three hits from the armed Lu, the count the other tests use for a kill.
        Game.hit(Game.player("Lu"), Game.player("Kai"), 3);
        Game.tick(1);
        return (KillCamScreen) Game.mc().f_91080_;
    }

    @Test
    void lineUpsWatchTeammatesTheKillerThenTeammatesEvenAfterHeIsGoneOrThePlayer() {
        Game.start("Kai", "Lu", "Mo");
        Game.say(Game.player("Kai"), "/kc_team create Kites 00ffff CREEPERS");
        Game.say(Game.player("Kai"), "/kc_team invite Mo");
        Game.say(Game.player("Mo"), "/kc_team accept Kites");
        Game.arm(Game.player("Lu"));
        Minecraft mc = Game.mc();
        var mates = List.of(Game.client(Game.player("Kai")), Game.client(Game.player("Mo")));

        // TEAMMATE with no wait: the screen closes by itself after the 2-tick expiry.
        Game.serverConfig("spectateLineUpOnKillCam = \"TEAMMATE\"\nwaitForUserIntervention = false\ndimTimeTicks = 1\nticksForKillCamExpire = 2");
        killKai();
        var first = mc.f_91075_;
        assertTrue(mates.contains(first));
        Game.frame();
        // One frame is drawn and discarded, then the next is searched for the ">" button, which
        // switches to the other teammate.
        FrameLog.Draw next = text(Game.frame(), ">");
        mc.click(next.x(), next.y());
        assertTrue(mates.contains(mc.f_91075_) && mc.f_91075_ != first);
        Game.tick(4);
        assertNull(mc.f_91080_);
        Game.tick(1);
        // One tick after the screen closes, Kai is alive again.
        assertTrue(Game.player("Kai").m_6084_());

        Game.serverConfig("spectateLineUpOnKillCam = \"KILLER_TO_TEAMMATE\"\ndimTimeTicks = 1\nticksForKillCamExpire = 2");
        KillCamScreen screen = killKai();
        // KILLER_TO_TEAMMATE starts on Lu, then three ticks later moves to one of the Kites.
        assertSame(Game.client(Game.player("Lu")), mc.f_91075_);
        Game.tick(3);
        assertTrue(List.of(Game.client(Game.player("Kai")), Game.client(Game.player("Mo"))).contains(mc.f_91075_));
        Game.frame();
        FrameLog.Draw toMo = text(Game.frame(), ">");
        mc.click(toMo.x(), toMo.y());
        var mo = Game.client(Game.player("Mo"));
        assertSame(mo, mc.f_91075_);
        Game.server().m_6846_().remove(Game.player("Lu"));
        Game.tick(2);
        // Removing Lu from the server leaves the camera on Mo.
        assertSame(mo, mc.f_91075_);
        mc.pressKey(256);
        assertNull(mc.f_91080_);
        Game.tick(1);
        // Lu rejoins as a new player and must be armed again for the next kill.
        Game.mc().joinRemote("Lu");
        Game.arm(Game.player("Lu"));

        Game.serverConfig("spectateLineUpOnKillCam = \"SELF\"\nwaitForUserIntervention = false");
        killKai();
        // With SELF the camera stays on the local player.
        assertSame(mc.f_91074_, mc.f_91075_);
    }
}
