/*
 * Turns server-side damage and death events into kill, death and assist counts, sends kill
 * banners, syncs stats, and carries each player's counts across respawn. onDamageEntity records
 * hits in AssistTracker. onDeathEntity reads them back, credits assistants, killer and victim
 * through the player capability, broadcasts a banner, then clears the victim's hits. onPlayerDeath
 * runs at lowest priority to save the capability after counting, and onPlayerClone restores it
 * onto the new player. A client chat handler turns prefixed messages into lines of coloured block
 * characters read from a texture.
 */
package io.github.melrotra.kcounter.handler;

import com.mojang.blaze3d.platform.NativeImage;

import io.github.melrotra.kcounter.KillCounterConfig;
import io.github.melrotra.kcounter.capabilitator.KillCounterProvider;
import io.github.melrotra.kcounter.capabilitator.KillCounterStorage;
import io.github.melrotra.kcounter.network.PacketHandler;
import io.github.melrotra.kcounter.network.ServerStashes;
import io.github.melrotra.kcounter.network.packets.AddKillBannerPacket;
import io.github.melrotra.kcounter.network.packets.ClearAllStatsPacket;
import io.github.melrotra.kcounter.network.packets.SyncConfigsPacket;
import io.github.melrotra.kcounter.network.packets.SyncTeamPacket;
import io.github.melrotra.kcounter.teams.TeamCommands;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "vickyeskillcounter", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EventHandlers {

    final static Logger LOGGER = LoggerFactory.getLogger(EventHandlers.class);
    /**
     * Key under which the capability provider is attached to each server-side player.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", "kill_counter");

    @SubscribeEvent
    public static void onDamageEntity(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        LivingEntity victim = event.getEntity();
        if (victim == null) return;

        // Only a living causer is recorded below; a hit whose source has no living causer leaves
        // no snapshot.
        Entity causer = event.getSource().m_7639_();

        if (causer instanceof LivingEntity attackerEntity) {

            // The allowed set is rebuilt on every hit, so it always follows the current
            // KillCounterConfig.killCountTypes.
            Set<Class<? extends LivingEntity>> allowedVictimTypes = buildAllowedTypes();

            boolean victimAllowed = allowedVictimTypes.stream()
                    .anyMatch(cls -> cls.isInstance(victim));

            // Players are filtered here like any other victim, so hits on players leave no assist
            // record unless PLAYERS is configured; a null or empty type list records nothing.
            if (!victimAllowed) {

                LOGGER.debug("This victim type is not allowed [DAMAGE]");
                return;
            }

            UUID victimId = victim.m_20148_();
            UUID attackerId = attackerEntity.m_20148_();
            // Non-player attackers are recorded too; whether they get any credit is settled at
            // death by getStorageFor, which finds no storage for them.
            boolean attackerIsPlayer = attackerEntity instanceof Player;

            AssistTracker.addAssist(victimId, attackerId, event.getAmount(), attackerIsPlayer);

        }
    }

    /**
     * Receives cancelled deaths as well, so counts change even when another handler cancels the
     * death.
     */
    @SubscribeEvent(receiveCanceled = true)
    public static void onDeathEntity(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        LivingEntity victim = event.getEntity();
        if (victim == null) return;

        Entity rawKiller = event.getSource().m_7639_();

        Set<Class<? extends LivingEntity>> allowedVictimTypes = buildAllowedTypes();

        // Player victims always pass this check, so player deaths are counted whatever types are
        // configured; other disallowed victims only have their recorded hits discarded.
        if (!(victim instanceof Player) && allowedVictimTypes.stream()
                .noneMatch(cls -> cls.isInstance(victim))) {
            // not allowed → just clear and exit
            AssistTracker.clearVictim(victim.m_20148_());
            LOGGER.debug("This victim type is not allowed [DEATH]");
            return;
        }


        // --- direct kill attribution ---
        UUID killerUUID = (rawKiller instanceof LivingEntity attacker) ? attacker.m_20148_() : null;

        // --- assist attribution ---
        Set<UUID> assistants = AssistTracker.getAssistsOn(victim.m_20148_());
        for (UUID aid : assistants) {
            // The killer's own hits earn no assist; the killer gets the kill below instead.
            if (killerUUID != null && killerUUID.equals(aid)) continue;
            // The lookup succeeds only for players who are currently online, so mobs and
            // logged-out attackers get nothing.
            KillCounterStorage assistStorage = getStorageFor(aid);
            if (assistStorage != null) {
                assistStorage.addAssist();
                ServerPlayer p = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(aid);
                // Assist changes go to everyone at once through syncPlayerStatsToAll, without
                // onStatsChanged's five-tick spacing.
                if (p!=null) SyncUtils.syncPlayerStatsToAll(p);
            }
        }

        // --- credit the killer ---
        if (rawKiller instanceof ServerPlayer killerPlayer) {
            KillCounterStorage killerStorage = getStorageFor(killerPlayer);
            // The kill is counted at once, but its sync goes through onStatsChanged, so a second
            // kill within five ticks of the last send reaches clients later via sendPending.
            killerStorage.addKill();
            LOGGER.debug("Added kill to entity {}", killerPlayer.m_6302_());
            SyncUtils.onStatsChanged(killerPlayer);

        }

        // --- credit the victim (if it’s a player) ---
        if (victim instanceof ServerPlayer victimPlayer) {
            KillCounterStorage victimStorage = getStorageFor(victimPlayer);
            victimStorage.addDeath();
            LOGGER.debug("Added death to entity {}, {}", victimPlayer.m_6302_(), victimStorage.getDeaths());

            // The reset follows addDeath, and onPlayerDeath later saves whatever state resetAll
            // leaves.
            if (KillCounterConfig.resetOnDeath) {
                victimStorage.resetAll();
                LOGGER.debug("Reset-ing stats");
            }

            SyncUtils.onStatsChanged(victimPlayer);
        }



        // The banner's assists leave the killer out, as the counting above does.
        assistants.remove(killerUUID);
        // When the causer is not living, this falls back to the other entity that the source
        // reports; if neither is living, no banner is sent.
        if (rawKiller instanceof LivingEntity killer) {
            maybeBroadcastKill(killer, victim, assistants.stream().toList());
        }
        else if (event.getSource().m_7640_() instanceof LivingEntity sourceKiller) {
            maybeBroadcastKill(sourceKiller, victim, assistants.stream().toList());
        }


        // --- clear assists for this victim ---
        AssistTracker.clearVictim(victim.m_20148_());
    }

    /**
     * Maps each configured category to a class that is tested with isInstance. MOBS and BOSSES
     * both map to Monster, so they admit the same victims. A null list gives an empty set, which
     * rejects every non-player victim.
     */
    private static Set<Class<? extends LivingEntity>> buildAllowedTypes() {
        if (KillCounterConfig.killCountTypes == null) {
            return Set.of();
        }

        return KillCounterConfig.killCountTypes.stream()
                .map(type -> switch (type) {
                    case ANIMALS -> Animal.class;
                    case MOBS, BOSSES -> Monster.class;
                    case PLAYERS -> Player.class;
                })
                .collect(Collectors.toSet());
    }

    /**
     * Throws IllegalStateException when the player lacks the capability, rather than returning
     * null.
     */
    public static KillCounterStorage getStorageFor(ServerPlayer player) {
        if (player == null) return null;
        return player.getCapability(KillCounterProvider.KDAT_CAPABILITY)
                .orElseThrow(IllegalStateException::new);
    }
    /**
     * Returns null for a null id and for anyone who is not an online player; this is how
     * non-player attackers are skipped.
     */
    public static KillCounterStorage getStorageFor(UUID playerId) {
        if (playerId == null) return null;
        ServerPlayer p = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(playerId);
        if (p == null) return null;
        return getStorageFor(p);
    }

    /**
     * Sends one AddKillBannerPacket chosen by broadcastKills. ALL goes to every client, SELF goes
     * only to a player killer, and INVOLVED goes to the killer, victim and assistants who are
     * online with a connection. The last argument names the killer if it is a mob, else the victim
     * if that is a mob, else "???".
     */
    private static void maybeBroadcastKill(LivingEntity killer, LivingEntity victim, List<UUID> assists) {
        switch (KillCounterConfig.broadcastKills) {
            case ALL:
                PacketHandler.INSTANCE.send(
                        PacketDistributor.ALL.noArg(),
                        new AddKillBannerPacket(victim.m_20148_(), killer.m_20148_(), killer.m_21205_(),
                                assists,
                                !(victim instanceof Player), !(killer instanceof Player),
                                killer instanceof Mob killerMob ? killerMob.m_7755_().getString() : victim instanceof Mob victimMob ? victimMob.m_7755_().getString() : "???")
                );
                break;

            // SELF sends nothing when a mob kills, and it always marks the killer as a player,
            // since only a player killer reaches the send.
            case SELF:
                if (killer instanceof ServerPlayer sp) {
                    PacketHandler.INSTANCE.send(
                            PacketDistributor.PLAYER.with(() -> sp),
                            new AddKillBannerPacket(victim.m_20148_(), killer.m_20148_(), killer.m_21205_(),
                                    assists,
                                    !(victim instanceof Player), false, victim instanceof Mob victimMob ? victimMob.m_7755_().getString() : "???")
                    );
                }
                break;

            case INVOLVED:
                // Connections are gathered only from players whose connection field is set; if
                // none qualify, the packet goes to an empty list.
                List<Connection> connections = new ArrayList<>();
                if (killer instanceof ServerPlayer sp) {
                    if (sp.f_8906_!=null) {
                        connections.add(sp.f_8906_.f_9742_);
                    }
                }

                if (victim instanceof ServerPlayer sp) {
                    if (sp.f_8906_!=null) {
                        connections.add(sp.f_8906_.f_9742_);
                    }
                }

                // Assistants are looked up again by UUID, so one who has logged out since the hit
                // is skipped.
                assists.forEach(uuid -> {
                    ServerPlayer p = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(uuid);
                    if (p != null && p.f_8906_!=null) {
                        connections.add(p.f_8906_.f_9742_);
                    }
                });


                PacketHandler.INSTANCE.send(
                        PacketDistributor.NMLIST.with(() -> connections),
                        new AddKillBannerPacket(victim.m_20148_(), killer.m_20148_(), killer.m_21205_(),
                                assists,
                                !(victim instanceof Player), !(killer instanceof Player),
                                killer instanceof Mob killerMob ? killerMob.m_7755_().getString() : victim instanceof Mob victimMob ? victimMob.m_7755_().getString() : "???")
                );
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * This is an instance method; the client setup registers an instance of this class so it is delivered.
     */
    @SubscribeEvent
    public void onChatMessage(ClientChatReceivedEvent event) {
        String message = event.getMessage().getString();

        // The prefix marks a texture location: every occurrence of it is removed, the rest is
        // parsed as a resource location, and the original message is hidden.
        if (message.startsWith("[someverytoughimagekey]")) {
            renderImageInChat(ResourceLocation.parse(message.replace("[someverytoughimagekey]", "")));
            event.setCanceled(true); // prevent normal chat
        }
    }
    /**
     * Draws the image as one chat line per pixel row. Pixels with alpha below 20 become a space,
     * and the rest become a block character coloured with the pixel's low 24 bits. Example: a 16
     * by 16 texture posts 16 lines of 16 characters each.
     */
    private void renderImageInChat(ResourceLocation rl) {
        try {
            Resource resource =
                    Minecraft.m_91087_().m_91098_().m_213713_(rl).orElse(null);
            if (resource == null) {
                Minecraft.m_91087_().f_91065_.m_93076_().m_93785_(Component.m_237113_("Missing texture: " + rl));
                return;
            }

            NativeImage img;
            try (InputStream in = resource.m_215507_()) {
                img = NativeImage.m_85058_(in);
            }

            for (int y = 0; y < img.m_85084_(); y++) {
                MutableComponent line = Component.m_237113_("");
                for (int x = 0; x < img.m_84982_(); x++) {
                    int pixel = img.m_84985_(x, y);
                    int alpha = (pixel >> 24) & 0xFF;

                    if (alpha < 20) {
                        line.m_130946_(" ");
                    } else {
                        int rgb = pixel & 0x00FFFFFF;
                        TextColor color = TextColor.m_131266_(rgb);
                        line.m_7220_(Component.m_237113_("█").m_130938_(style -> style.m_131148_(color)));
                    }
                }
                Minecraft.m_91087_().f_91065_.m_93076_().m_93785_(line);
            }
            img.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // Sync all stats to the player loggied in.
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent ev) {
        // The packets are sent in this order so the client clears old stats before the teams,
        // configs and everyone's stats arrive.
        if (!(ev.getEntity() instanceof ServerPlayer sp)) return;
        // clear previously present data
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> sp), new ClearAllStatsPacket());

        // teams
       PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> sp),
                new SyncTeamPacket(TeamCommands.getLevelCap(sp).getTeams()));

       // sync configs
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> sp),
                new SyncConfigsPacket(
                        KillCounterConfig.waitForUserIntervention,
                        KillCounterConfig.dimBeforeSwitchingCamera,
                        KillCounterConfig.dimTimeTicks,
                        KillCounterConfig.spectateLineUpOnKillCam
                ));

        //stats
        SyncUtils.syncAllToPlayer(sp);
        // Waits for the next send if this player's stats were sent less than five ticks ago.
        SyncUtils.onStatsChanged(sp);

    }

    /**
     * Saves the capability before the respawn clone so onPlayerClone can restore it; it is kept
     * both in memory and in persistent data. It runs last, after onDeathEntity has counted the
     * death (and reset the stats under resetOnDeath).
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            player.getCapability(KillCounterProvider.KDAT_CAPABILITY).ifPresent(cap -> {
                       CompoundTag nbt = cap.saveNBT();

                        // Keyed by the UUID string, which is the form onPlayerClone uses to remove
                        // the entry.
                        ServerStashes.STASH.put(player.m_20148_().toString(), nbt);
                        // Also written to persistent data, which onPlayerClone reads when the
                        // stash has no entry.
                        player.getPersistentData().m_128365_("KDAT_CAPABILITY", nbt);

                        LOGGER.debug("Saved kill counter in STASH for {} - {}", player.m_7755_().getString(), nbt);
            });
        }
    }

    @SubscribeEvent
    public static void onAttachCapabilitiesPlayer(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player player) {
            if (player.m_9236_().m_5776_()) {
                return;
            }
            // Each server-side player gets a fresh provider, whose contents are then filled by
            // onPlayerClone on respawn.
            event.addCapability(ID, new KillCounterProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // A clone without a death (such as leaving the End) carries the original's current stats
        // over; the stash and persistent data are what a death left.
        if (!event.isWasDeath()) {
            // The original's capabilities are revived so they can be read and copied through NBT,
            // then invalidated again.
            event.getOriginal().reviveCaps();
            event.getOriginal().getCapability(KillCounterProvider.KDAT_CAPABILITY).ifPresent(old ->
                    event.getEntity().getCapability(KillCounterProvider.KDAT_CAPABILITY)
                            .ifPresent(cap -> cap.loadNBT(old.saveNBT())));
            event.getOriginal().invalidateCaps();
            return;
        }
        LOGGER.debug("STASH keys before remove: {} - {}", ServerStashes.STASH.keySet(), event.getOriginal().m_20148_());
        // Removing the entry keeps the stash from growing with each death and stops it from being
        // applied twice.
        CompoundTag stash = ServerStashes.STASH.remove(event.getOriginal().m_20148_().toString());
        CompoundTag persistent = event.getOriginal().getPersistentData().m_128469_("KDAT_CAPABILITY");

        // The stash written at death is preferred; persistent data is used only when the stash has
        // no entry.
        if (stash != null) {
            LOGGER.debug("Restoring kill counter from STASH for {}", event.getOriginal().m_7755_().getString());
            event.getEntity()
                    .getCapability(KillCounterProvider.KDAT_CAPABILITY)
                    .ifPresent(cap -> {
                        cap.loadNBT(stash);
                        LOGGER.debug("Restored kill counter from old player on death: {}", stash);
                    });
        } else if (persistent != null) {
            LOGGER.debug("Restoring kill counter from PERSISTENT for {}", event.getOriginal().m_7755_().getString());
            event.getEntity()
                    .getCapability(KillCounterProvider.KDAT_CAPABILITY)
                    .ifPresent(cap -> {
                        cap.loadNBT(persistent);
                        LOGGER.debug("Restored kill counter from old player persistent death: {}", persistent);
                    });
        }
    }

}
