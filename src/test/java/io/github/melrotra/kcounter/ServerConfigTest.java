/*
 * One test checks the server config end to end. It first reads vickyeskillcounter-server.toml as
 * written at game start, checking a default value and a comment line. It then reloads the config
 * through Game.serverConfig and expects every player to get the same SyncConfigsPacket, with
 * ClientConfigCache matching after a tick. Last, it stops the world, rewrites the file and loads
 * it through ConfigTracker with no server running.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melrotra.kcounter.client.ClientConfigCache;
import io.github.melrotra.kcounter.network.packets.SyncConfigsPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class ServerConfigTest {
    @Test
    void serverConfigIsWrittenWithDefaultsAReloadReachesEveryClientAndAClientLoadsItWithoutAServer() throws Exception {
        List<ServerPlayer> ps = Game.start("Bea", "Ann");
        String written = Files.readString(Game.server().serverConfigDir().resolve("vickyeskillcounter-server.toml"));
        assertTrue(written.contains("broadcastKills = \"ALL\"") && written.contains("#Enable the kill counter system on this server."));
        // The count is taken from the second player only, yet index before is then read for both
        // players, so both must have received the same number of these packets.
        int before = Game.received(ps.get(1), SyncConfigsPacket.class).size();

        Game.serverConfig("hitboxDamageMultipliers = [2.0, 3.0]\nwaitForUserIntervention = false\ndimTimeTicks = 40\nspectateLineUpOnKillCam = \"SELF\"");
        // The two-value list is not applied: the field holds six copies of 1f afterwards.
        assertEquals(Collections.nCopies(6, 1f), KillCounterConfig.hitboxDamageMultipliers);
        SyncConfigsPacket expected = new SyncConfigsPacket(false, true, 40, KillCounterConfig.ServerConfig.KillCamSpectateLineUp.SELF);
        for (ServerPlayer p : ps) assertEquals(expected, Game.received(p, SyncConfigsPacket.class).get(before));
        Game.tick(1);
        assertEquals(List.of(false, 40, KillCounterConfig.ServerConfig.KillCamSpectateLineUp.SELF),
                List.of(ClientConfigCache.waitForUserIntervention, ClientConfigCache.dimTimeTicks, ClientConfigCache.spectateLineUpOnKillCam));

        // A client connected to a dedicated server loads the server's config with no server of its own.
        Path dir = Game.server().serverConfigDir();
        // dir is captured before stopWorld, so the rewritten file lands where the stopped server
        // kept its config.
        Game.mc().stopWorld();
        Files.writeString(dir.resolve("vickyeskillcounter-server.toml"), "[General]\ndimTimeTicks = 33\n");
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, dir);
        assertEquals(33, KillCounterConfig.dimTimeTicks);
    }
}
