package io.github.melrotra.kcounter.teams;

import io.github.melrotra.kcounter.KillCounterConfig;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="vickyeskillcounter", bus= Mod.EventBusSubscriber.Bus.FORGE)
public final class TeamEvents {
    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        // f_46443_ marks a client-side level.
        if (event.getEntity().m_9236_().f_46443_) return;// we only handle it on server

        LivingEntity target = event.getEntity();
        // m_7639_ is the entity credited with the damage, so projectiles count their shooter.
        if (!(event.getSource().m_7639_() instanceof LivingEntity)) return; // Damage must be caused by a living entity

        LivingEntity attacker = (LivingEntity) event.getSource().m_7639_();

        if (!(attacker instanceof Player)) return; // Attacker must be a player

        if (!(target instanceof Player)) return; // Target must be a player

        // These casts hold because the client side was already left, so players here are server
        // players.
        ServerPlayer attackerPlayer = (ServerPlayer) attacker;
        ServerPlayer targetPlayer = (ServerPlayer) target;

        //Get the capability from attacker's level
        LazyOptional<LevelTeamCapability> capOpt = attackerPlayer.m_9236_().getCapability(TeamCapabilityRegistration.TEAM_CAP);

        // With no capability, the damage is left as it is.
        capOpt.ifPresent(cap -> {
            //Get team of both players
            Optional<Team> attackerTeam = cap.getTeamForPlayer(attackerPlayer.m_20148_());
            Optional<Team> targetTeam = cap.getTeamForPlayer(targetPlayer.m_20148_());
            if (attackerTeam.isPresent() && targetTeam.isPresent()) {
                // Compared by ID, so two distinct team objects with one ID still count as the same
                // team.
                if (attackerTeam.get().getId().equals(targetTeam.get().getId())) {
                    // Team is same, Checks if team has friendly fire enabled
                    if (!attackerTeam.get().isFriendlyFire() && !KillCounterConfig.allowFriendlyFire) {
                        event.setCanceled(true);
                    }
                }

            }
        });
    }
}
