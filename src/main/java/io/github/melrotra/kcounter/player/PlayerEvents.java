/*
 * Handles player lifecycle events on the Forge bus. Login and clone each spawn six region
 * HitboxEntity parts for the server player. Each server tick's START phase clears HitboxRegistry's
 * duplicate sets and flushes SyncUtils. When a server player dies, the death is cancelled and the
 * collected damage and encounter data is taken out of HitboxRegistry. That data is sent to the
 * player in a KillCamPacket, and respawn is held through KillCamServer.
 */
package io.github.melrotra.kcounter.player;

import io.github.melrotra.kcounter.KillCounterConfig;
import io.github.melrotra.kcounter.data.Entities;
import io.github.melrotra.kcounter.handler.KillCamServer;
import io.github.melrotra.kcounter.handler.SyncUtils;
import io.github.melrotra.kcounter.network.PacketHandler;
import io.github.melrotra.kcounter.network.packets.KillCamPacket;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "vickyeskillcounter", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerEvents {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerEvents.class);

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent ev) {
        // Non-server players, such as client-side instances, get no hitboxes.
        if (!(ev.getEntity() instanceof ServerPlayer sp))
            return;
        attachHitboxes(sp);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.Clone ev) {
        if (!(ev.getEntity() instanceof ServerPlayer sp))
            return;
        // The cloned player object receives its own fresh set of six hitboxes.
        attachHitboxes(sp);

    }

    /**
     * Running at HIGHEST priority lets the cancel happen before normal-priority listeners.
     * Listeners that do not accept cancelled events then never see this death.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDies(LivingDeathEvent ev) {
        if (!(ev.getEntity() instanceof ServerPlayer sp))
            return;

        // Both calls remove the data, so the next life starts empty. The encounters are the hits
        // this player dealt to others.
        HitboxRegistry.PlayerDamageProfile info = HitboxRegistry.getAndRemoveFor(sp.m_20148_());
        List<HitboxRegistry.PlayerDamageProfile.HitInfo> encounters =
                HitboxRegistry.getEncountersAndRemoveFor(sp.m_20148_());

        // The death is cancelled; the kill cam packet goes to the dying player alone, and respawn
        // is blocked until KillCamServer releases it.
        ev.setCanceled(true);
        // The packet carries the victim UUID, the causing entity's id (or -555 when m_7639_ is
        // null), the expiry ticks, the victim's profile and the player's encounters.
        PacketHandler.INSTANCE.send(
                PacketDistributor.PLAYER
                        .with(() -> sp),
                new KillCamPacket(
                        sp.m_20148_(),
                        ev.getSource().m_7639_() != null ? ev.getSource().m_7639_().m_19879_()
                                : -555,
                        KillCounterConfig.ticksForKillCamExpire, info, encounters));
        KillCamServer.blockRespawn(sp);
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // The respawn is cancelled while KillCamServer reports it as blocked.
        if (KillCamServer.isRespawnBlocked(event.getEntity().m_20148_())) {
            event.setCanceled(true);
        }
    }

    /**
     * Runs only in the START phase, so duplicate tracking covers all damage within one tick.
     * Stats changes that had to wait are sent here too.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Clearing at START means each duplicate set spans exactly one tick's damage.
        if (event.phase == TickEvent.Phase.START) {
            HitboxRegistry.resetTick();
            // clear per-player tick tracking
            SyncUtils.sendPending();
        }
    }

    /**
     * The sizes are width by height: head 0.45×0.45, torso 0.45×0.68, each arm 0.22×0.65, each leg
     * 0.22×0.80.
     */
    public static void attachHitboxes(ServerPlayer player) {

        LOGGER.info("Attaching hitboxes to player {}", player.m_7755_());

        createHitbox(player, HitboxEntity.Region.HEAD, 0.45f, 0.45f);
        createHitbox(player, HitboxEntity.Region.TORSO, 0.45f, 0.68f);
        createHitbox(player, HitboxEntity.Region.ARM_LEFT, 0.22f, 0.65f);
        createHitbox(player, HitboxEntity.Region.ARM_RIGHT, 0.22f, 0.65f);
        createHitbox(player, HitboxEntity.Region.LEG_LEFT, 0.22f, 0.80f);
        createHitbox(player, HitboxEntity.Region.LEG_RIGHT, 0.22f, 0.80f);
    }

    private static void createHitbox(ServerPlayer player, HitboxEntity.Region region, float width,
            float height) {
        // If creation yields null, the failure is logged and only that region is skipped; the
        // other regions are still attempted.
        HitboxEntity hit = Entities.HITBOX.get().m_20615_(player.m_9236_());
        if (hit == null) {
            LOGGER.error("HITBOX.create returned null!");
            return;
        }
        // must be server-side add
        player.m_9236_().m_7967_(hit);
        // initialize and copy position from player

        hit.init(player, region, width, height);
        // Sets the hitbox to the player's coordinates after it has been added and initialised.
        hit.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        LOGGER.info("Adding hitbox at {},{},{} for {}", hit.m_20185_(), hit.m_20186_(),
                hit.m_20189_(), player.m_7755_().getString());
    }
}
