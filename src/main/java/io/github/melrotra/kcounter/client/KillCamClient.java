/*
 * Static entry points for the kill cam. startKillCam builds a KillCamScreen from the target,
 * duration and damage data and passes it to mc.m_91152_. stopKillCam calls closeKillCam only when
 * mc.f_91080_ currently holds a KillCamScreen, and otherwise does nothing.
 */
package io.github.melrotra.kcounter.client;

import io.github.melrotra.kcounter.client.screens.KillCamScreen;
import io.github.melrotra.kcounter.player.HitboxRegistry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public class KillCamClient {
    public static void startKillCam(Entity target, int durationTicks, HitboxRegistry.PlayerDamageProfile profile, List<HitboxRegistry.PlayerDamageProfile.HitInfo> encounters) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(new KillCamScreen(target, durationTicks, profile, encounters));
    }

    public static void stopKillCam() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof KillCamScreen) {
            ((KillCamScreen) mc.f_91080_).closeKillCam();
        }
    }

}
