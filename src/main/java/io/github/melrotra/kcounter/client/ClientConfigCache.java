/*
 * Client-side static copy of server settings, overwritten field by field from each
 * SyncConfigsPacket by update. Until the first update, spectateLineUpOnKillCam,
 * dimBeforeSwitchingCamera and dimTimeTicks are null and waitForUserIntervention is false, so any
 * reader that unboxes before a sync throws.
 */
package io.github.melrotra.kcounter.client;

import io.github.melrotra.kcounter.KillCounterConfig;
import io.github.melrotra.kcounter.network.packets.SyncConfigsPacket;

public class ClientConfigCache {

    public static boolean waitForUserIntervention;
    public static KillCounterConfig.ServerConfig.KillCamSpectateLineUp spectateLineUpOnKillCam;
    public static Boolean dimBeforeSwitchingCamera;
    public static Integer dimTimeTicks;

    public static void update(SyncConfigsPacket pkt) {
        waitForUserIntervention = pkt.waitForUserIntervention();
        spectateLineUpOnKillCam = pkt.spectateLineUpOnKillCam();
        dimBeforeSwitchingCamera = pkt.dimBeforeSwitchingCamera();
        dimTimeTicks = pkt.dimTimeTicks();
    }

}
