/*
 * Registers the /kc_team command tree with Brigadier when Forge fires RegisterCommandsEvent, so
 * players can create, list, join, leave, disband and manage teams held in a LevelTeamCapability
 * attached to a level. Each executor takes the calling ServerPlayer from the command source and
 * reaches the capability on that player's level through getLevelCap. It then checks its
 * preconditions in order and replies with either a rejection, returning 0, or a confirmation.
 * After team state changes, the whole team list is broadcast to all clients as a SyncTeamPacket.
 * The settings branch is gated by a requires predicate and hands off to private helpers that edit
 * the caller's Team and then call saveTeam, while parseColor and AvaIco supply create's colour and
 * logo arguments.
 */
package io.github.melrotra.kcounter.teams;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.github.melrotra.kcounter.client.ClientStatsCache;
import io.github.melrotra.kcounter.network.PacketHandler;
import io.github.melrotra.kcounter.network.packets.SyncTeamPacket;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.command.EnumArgument;

import org.antlr.v4.runtime.misc.Pair;

@Mod.EventBusSubscriber(modid = "vickyeskillcounter")
public class TeamCommands {

    /**
     * Runs once per command registration event and adds the single kc_team root with all its
     * subcommands. Brigadier treats each executor's int as the command result: every branch here
     * returns 0 for a rejected request and 1 otherwise, including a few cases where the action
     * itself reported failure.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The dispatcher comes from the event, so the tree is registered into whatever dispatcher
        // the server is currently building.
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        // Each .then adds a sibling literal under kc_team, and nested .then calls add the
        // arguments in the order the player must type them, for example kc_team create <name>
        // <color> <icon>.
        d.register(
                Commands.m_82127_("kc_team")
                        // -------------------------
                        // CREATE
                        // -------------------------
                        .then(Commands.m_82127_("create")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .then(Commands.m_82129_("color", StringArgumentType.word())
                                                .then(
                                                        Commands.m_82129_("icon", EnumArgument.enumArgument(AvaIco.class))
                                                                .executes(ctx -> {
                                                                    // Every executor in this tree starts the same way:
                                                                    // read the source, take its entity, and go on only
                                                                    // if that entity is a ServerPlayer.
                                                                    CommandSourceStack src = ctx.getSource();
                                                                    // The entity can be null or a non-player when the
                                                                    // command comes from the console or a command block,
                                                                    // which the instanceof test below turns into the
                                                                    // fallback reply.
                                                                    Entity sender = src.m_81373_();

                                                                    // The pattern variable p is bound only inside this
                                                                    // block; any other sender skips the whole block and
                                                                    // reaches the "Only players" reply at the end of the
                                                                    // lambda.
                                                                    if (sender instanceof ServerPlayer p) {

                                                                        // The name is a single word argument, so it cannot
                                                                        // contain spaces; the invite buttons and the accept,
                                                                        // decline and join commands depend on that because
                                                                        // they pass the name back as one word.
                                                                        String name = StringArgumentType.getString(ctx, "name");
                                                                        String color = StringArgumentType.getString(ctx, "color");
                                                                        // EnumArgument parses the icon argument as one of
                                                                        // the AvaIco constants, so an unknown icon is
                                                                        // rejected by the parser before this executor runs.
                                                                        AvaIco icon = ctx.getArgument("icon", AvaIco.class);

                                                                        // The colour is parsed before any check, but it is
                                                                        // only stored if both checks below pass. For
                                                                        // example, "#3366ff" becomes 0xFF3366FF, while a
                                                                        // value that is not hex becomes opaque white
                                                                        // 0xFFFFFFFF.
                                                                        int colorInt = parseColor(color);

                                                                        LevelTeamCapability cap = getLevelCap(p);

                                                                        // Membership is tested before name uniqueness, so a
                                                                        // player already in a team gets that message even if
                                                                        // the name is also taken.
                                                                        if (cap.getTeamForPlayer(p.m_20148_()).isPresent()) {
                                                                            src.m_81352_(Component.m_237113_("You cannot create a team while in a team."));
                                                                            return 0;
                                                                        }

                                                                        // Checking if a team name already exists
                                                                        if (cap.findTeamByName(name).isPresent()) {
                                                                            src.m_81352_(Component.m_237113_("A team with that name already exists."));
                                                                            return 0;
                                                                        }
                                                                        // The team is created only after both checks, so a
                                                                        // rejected request leaves the capability unchanged.
                                                                        cap.createTeam(name, p.m_20148_(), colorInt, icon, false);
                                                                        // After the confirmation, the team list from this
                                                                        // level's capability goes to every connected client
                                                                        // as a SyncTeamPacket, so clients learn of the new
                                                                        // team at once instead of waiting for a later sync.
                                                                        src.m_288197_(() -> Component.m_237113_("Created team " + name), false);
                                                                        // immediate sync
                                                                        PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                                                                                new SyncTeamPacket(cap.getTeams()));
                                                                        // Returning 1 tells Brigadier the command succeeded;
                                                                        // the rejection paths above return 0.
                                                                        return 1;
                                                                    }

                                                                    // Reached only when the sender is not a
                                                                    // ServerPlayer; nothing is read or changed in that
                                                                    // case.
                                                                    src.m_81352_(Component.m_237113_("Only players can run this command."));
                                                                    return 0;
                                                                }
                                                                )
                                                )
                                        )
                                )
                        )
                        //---------------------------
                        // LEAVE
                        // --------------------------
                        .then(Commands.m_82127_("leave")
                                .executes(ctx -> {

                                    CommandSourceStack src = ctx.getSource();
                                    Entity sender = src.m_81373_();

                                    if (sender instanceof ServerPlayer p) {

                                        // The capability is fetched from the player's current
                                        // level; getLevelCap throws IllegalStateException if that
                                        // level has none.
                                        LevelTeamCapability cap = getLevelCap(p);

                                        // Check if in team
                                        var t = cap.getTeamForPlayer(p.m_20148_());
                                        // An empty Optional means the caller has no team, so there
                                        // is nothing to remove and no sync is sent.
                                        if (t.isEmpty()) {
                                            src.m_81352_(Component.m_237113_("You are not in a team."));
                                            return 0;
                                        }

                                        // Removal is by team id and the caller's id, and the
                                        // boolean decides which of the two replies is sent.
                                        if (cap.removePlayerFromTeam(t.get().getId(), p.m_20148_())) {
                                            src.m_288197_(() -> Component.m_237113_("Left team " + t.get().getName()), false);
                                        } else {
                                            // The failure reply still falls through to the
                                            // broadcast and the return of 1 below, so a failed
                                            // leave reports success to Brigadier.
                                            src.m_81352_(Component.m_237113_("Failed to leave " + t.get().getName() + "."));
                                        }

                                        // immediate sync
                                        PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                                                new SyncTeamPacket(cap.getTeams()));
                                        // Reached after either reply, so clients are resynced
                                        // whether or not removal succeeded.
                                        return 1;
                                    }

                                    src.m_81352_(Component.m_237113_("Only players can run this command."));
                                    return 0;
                                })
                        )

                        //---------------------------
                        // List
                        // --------------------------
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    Entity sender = src.m_81373_();

                                    if (sender instanceof ServerPlayer p) {
                                        // The list branch only reads team state, so nothing is
                                        // broadcast afterwards.
                                        LevelTeamCapability cap = getLevelCap(p);
                                        // All teams in the caller's level are listed, not only the
                                        // caller's own team.
                                        List<Team> teams = cap.getTeams();

                                        // An empty list still counts as success and returns 1,
                                        // with a notice in place of the listing.
                                        if (teams.isEmpty()) {
                                            src.m_288197_(() -> Component.m_237113_("No teams have been created yet."), false);
                                            return 1;
                                        }
                                        // An explicit Iterator is used so that hasNext can be
                                        // asked after a team is printed, which decides whether a
                                        // blank separator line follows it.
                                        Iterator<Team> teamItr = teams.iterator();
                                        while (teamItr.hasNext()) {
                                            // For each team, the header is the team's AvaIco glyph
                                            // styled with the vickyeskillcounter:icons resource,
                                            // then two spaces, then the team name in the team's
                                            // ARGB colour.
                                            Team team = teamItr.next();
                                            // Team header
                                            MutableComponent icon = Component.m_237113_(String.valueOf(team.getAvaIcon().glyph))
                                                    .m_130948_(Style.f_131099_.m_131150_(ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", "icons")));
                                            MutableComponent space = Component.m_237113_("  ").m_130948_(Style.f_131099_.m_131150_(Style.f_131100_));
                                            // getColorARGB feeds the header colour, so a colour
                                            // stored by create (opaque, from parseColor) or by
                                            // settings color (raw int) shows up here.
                                            MutableComponent teamHeader = Component.m_237113_(team.getName()).m_130948_(Style.f_131099_.m_131150_(Style.f_131100_).m_178520_(team.getColorARGB()));

                                            // The three parts are joined into one line and sent
                                            // before that team's members.
                                            src.m_288197_(() -> icon.m_7220_(space).m_7220_(teamHeader), false);


                                            // Members are ordered by the kill count that
                                            // ClientStatsCache holds for each id, highest first,
                                            // because the comparator is reversed; with kills of 2,
                                            // 9 and 5, the order is 9, 5, 2.
                                            List<UUID> sortedMembers = team.getMembers().stream()
                                                    .sorted(Comparator.comparingInt((UUID u) -> ClientStatsCache.get(u).kills()).reversed())
                                                    .toList();
                                            // Members
                                            for (UUID memberUUID : sortedMembers) {
                                                // The member is looked up as a Player in the
                                                // caller's level by id, which gives null when that
                                                // member is not present there.
                                                Player member = p.m_9236_().m_46003_(memberUUID);


                                                // Members who were not found are skipped, so the
                                                // listing shows only members found in the caller's
                                                // level, even though the sort above covered
                                                // everyone.
                                                if (member == null) continue;

                                                // Kills, assists and deaths come from the same cache
                                                // that was used for sorting.
                                                ClientStatsCache.StatTriple stats = ClientStatsCache.get(memberUUID);

                                                // The § codes are Minecraft legacy formatting: §c
                                                // red, §a green, §b aqua and §r reset. For 5 kills,
                                                // 2 assists and 3 deaths this gives " K/A/D: 5/2/3",
                                                // with each number in its letter's colour.
                                                String kdaText = " §cK§r/§aA§r/§bD§r: §c"
                                                        + stats.kills() + "§r/§a"
                                                        + stats.assists() + "§r/§b"
                                                        + stats.deaths();

                                                // Build the line dynamically
                                                MutableComponent memberLine = Component.m_237113_("  - ");

                                                // The member's role icon character is appended with
                                                // the same icons-resource style as the team glyph,
                                                // so it is drawn from the same place.
                                                memberLine.m_7220_(
                                                        Component.m_237113_(String.valueOf(team.getRole(memberUUID).getIcon()))
                                                                .m_130948_(Style.f_131099_.m_131150_(ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", "icons")))
                                                );

                                                // Two plain spaces separate the role icon from the
                                                // member's display name and the K/A/D text.
                                                memberLine.m_130946_("  ")
                                                        .m_7220_(Component.m_237113_(member.m_7755_().getString() + kdaText));

                                                // One message is sent per member, in the sorted
                                                // order.
                                                src.m_288197_(() -> memberLine, false);
                                            }


                                            // A blank line is sent only when another team follows,
                                            // so there is no trailing empty line after the last
                                            // team.
                                            if (teamItr.hasNext()) {
                                                src.m_288197_(() -> Component.m_237113_(""), false);
                                            }
                                        }
                                        // Reached after all teams are printed; the list command
                                        // succeeds once it has produced output.
                                        return 1;
                                    }

                                    src.m_81352_(Component.m_237113_("Only players can run this command."));
                                    return 0;
                                })
                        )

                        //---------------------------
                        // DISBAND
                        // --------------------------
                        .then(Commands.m_82127_("disband")
                                .executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    Entity sender = src.m_81373_();

                                    if (sender instanceof ServerPlayer p) {
                                        // As with leave, the capability comes from the caller's
                                        // level and getLevelCap throws if that level has none.
                                        LevelTeamCapability cap = getLevelCap(p);

                                        // This lookup passes the ServerPlayer itself rather than
                                        // its id, using the other getTeamForPlayer overload that
                                        // invite and kick also use.
                                        var opt = cap.getTeamForPlayer(p);
                                        if (opt.isEmpty()) {
                                            src.m_81352_(Component.m_237113_("You are not in a team."));
                                            return 0;
                                        }

                                        // The team decides who may disband it through
                                        // canDisbandTeam; without permission nothing changes and
                                        // no sync is sent.
                                        if (!opt.get().canDisbandTeam(p.m_20148_())) {
                                            src.m_81352_(Component.m_237113_("You dont have the permission to perform this task."));
                                            return 0;
                                        }
                                        // The team is disbanded by id, and the boolean picks the
                                        // reply; the name for both replies is read from the Team
                                        // object still held in opt.
                                        if (cap.disbandTeam(opt.get().getId())) {
                                            src.m_288197_(() -> Component.m_237113_("Disbanded team " + opt.get().getName()), false);
                                        } else {
                                            // Like leave, a failed disband still goes on to the
                                            // broadcast and returns 1.
                                            src.m_81352_(Component.m_237113_("Failed to disband team '" + opt.get().getName() + "'"));
                                        }

                                        // immediate sync
                                        PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                                                new SyncTeamPacket(cap.getTeams()));
                                        // The broadcast list no longer contains the team if
                                        // disbanding succeeded, which is how clients learn it is
                                        // gone.
                                        return 1;
                                    }

                                    src.m_81352_(Component.m_237113_("Only players can run this command."));
                                    return 0;
                                })
                        )

                        // -------------------------
                        // INVITE
                        // -------------------------
                        .then(Commands.m_82127_("invite")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            CommandSourceStack src = ctx.getSource();
                                            Entity sender = src.m_81373_();

                                            // The caller is bound as inviter because a second
                                            // player, the target, is resolved from the argument
                                            // below.
                                            if (sender instanceof ServerPlayer inviter) {

                                                // The target comes from the player argument; the
                                                // command fails here if the argument does not
                                                // resolve to exactly one player, before any team
                                                // state is read.
                                                ServerPlayer target = EntityArgument.m_91474_(ctx, "player");

                                                LevelTeamCapability cap = getLevelCap(inviter);

                                                // The inviter's team is found through the
                                                // ServerPlayer overload; the id-based check below
                                                // looks it up again.
                                                var optTeam = cap.getTeamForPlayer(inviter);
                                                if (optTeam.isEmpty()) {
                                                    src.m_81352_(Component.m_237113_("You cannot invite because you arent in a team."));
                                                    return 0;
                                                }
                                                // From here on, team is the inviter's team, and the
                                                // invite is recorded against its id.
                                                Team team = optTeam.get();

                                                // inviter must be in that team
                                                if (cap.getTeamForPlayer(inviter.m_20148_()).isEmpty() ||
                                                        !cap.getTeamForPlayer(inviter.m_20148_()).get().getId().equals(team.getId())) {
                                                    src.m_81352_(Component.m_237113_("You must be a member of the team to invite players."));
                                                    return 0;
                                                }

                                                // canInvite decides whether the inviter's role may
                                                // invite; a refusal leaves the team unchanged.
                                                if (!team.canInvite(inviter.m_20148_())) {
                                                    src.m_81352_(Component.m_237113_("You dont have the permission to perform this task."));
                                                    return 0;
                                                }

                                                // A current member cannot be invited again, and
                                                // duplicate invites are rejected next, so the invite
                                                // list never gets a member or the same id twice
                                                // through this command.
                                                if (team.hasMember(target.m_20148_())) {
                                                    src.m_81352_(Component.m_237113_(target.m_7755_().getString() + " is already in the team."));
                                                    return 0;
                                                }

                                                if (team.hasInvitedMember(target.m_20148_())) {
                                                    src.m_81352_(Component.m_237113_(target.m_7755_().getString() + " is already invited."));
                                                    return 0;
                                                }

                                                // Create invite
                                                cap.invitePlayerToTeam(team.getId(), target.m_20148_());

                                                // After the inviter's confirmation, the target gets
                                                // a chat message with clickable [ACCEPT] and
                                                // [DECLINE] buttons that run "/kc_team accept
                                                // <name>" or "/kc_team decline <name>". The gap
                                                // between the buttons is "You have been invited to
                                                // join team".length() minus "[DECLINE]".length(),
                                                // that is 34 − 9 = 25 spaces. The buttons work only
                                                // because a team name is a single word.
                                                src.m_288197_(() -> Component.m_237113_("Invited " + target.m_7755_().getString() + " to " + team.getName()), false);

                                                // Notify target
                                                target.m_213846_(
                                                        Component.m_237113_("You have been invited to join team " + team.getName() + ".").m_130946_("\n")
                                                                .m_7220_(Component.m_237113_("[ACCEPT]").m_130948_(
                                                                        Style.f_131099_
                                                                                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/kc_team accept " + team.getName()))
                                                                                .m_131148_(TextColor.m_131268_("#50cc09"))
                                                                ))
                                                                .m_130946_(" ".repeat("You have been invited to join team".length() - "[DECLINE]".length()))
                                                                .m_7220_(Component.m_237113_("[DECLINE]").m_130948_(
                                                                        Style.f_131099_
                                                                                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/kc_team decline " + team.getName()))
                                                                                .m_131148_(TextColor.m_131268_("#cd0520"))
                                                                ))
                                                                .m_7220_(Component.m_237113_("You could also use /kc_team (accept / decline) <team_name>")
                                                                        .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x444444))))
                                                );

                                                // immediate sync
                                                PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                                                        new SyncTeamPacket(cap.getTeams()));
                                                // Clients are resynced so that team data pushed to
                                                // them includes the new pending invite.
                                                return 1;
                                            }

                                            src.m_81352_(Component.m_237113_("Only players can run this command."));
                                            return 0;
                                        })
                                )
                        )


                        //---------------------------
                        // KICK
                        // --------------------------
                        .then(Commands.m_82127_("kick")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .suggests(TeamCommands::suggestTeammates)
                                        .executes(ctx -> {
                                            CommandSourceStack src = ctx.getSource();
                                            Entity sender = src.m_81373_();

                                            if (sender instanceof ServerPlayer kicker) {

                                                // The target is resolved from the player argument,
                                                // so only a player who can be matched through that
                                                // argument can be kicked.
                                                ServerPlayer target = EntityArgument.m_91474_(ctx, "player");

                                                LevelTeamCapability cap = getLevelCap(kicker);

                                                // The checks run in order: caller has a team,
                                                // caller's id maps to that same team, caller may
                                                // kick, target is in the team, and target is not the
                                                // caller.
                                                var optTeam = cap.getTeamForPlayer(kicker);
                                                if (optTeam.isEmpty()) {
                                                    src.m_81352_(Component.m_237113_("You cannot kick because you arent in a team."));
                                                    return 0;
                                                }
                                                Team team = optTeam.get();

                                                // kicker must be in that team
                                                if (cap.getTeamForPlayer(kicker.m_20148_()).isEmpty() ||
                                                        !cap.getTeamForPlayer(kicker.m_20148_()).get().getId().equals(team.getId())) {
                                                    src.m_81352_(Component.m_237113_("You must be a member of the team to kick players."));
                                                    return 0;
                                                }

                                                // canKick is asked with the kicker's id, so the
                                                // team's role rules decide who may remove members.
                                                if (!team.canKick(kicker.m_20148_())) {
                                                    src.m_81352_(Component.m_237113_("You dont have the permission to perform this task."));
                                                    return 0;
                                                }

                                                // The target must already be a member of the
                                                // kicker's own team; members of other teams are
                                                // rejected here.
                                                if (!team.hasMember(target.m_20148_())) {
                                                    src.m_81352_(Component.m_237113_(target.m_7755_().getString() + " is not in the team."));
                                                    return 0;
                                                }

                                                if (target.m_20148_() == kicker.m_20148_()) {
                                                    src.m_81352_(Component.m_237113_("You cannot kick yourself..."));
                                                    return 0;
                                                }
                                                // This removal passes the Team object rather than
                                                // its id, and only a successful removal triggers the
                                                // sync and the success reply.
                                                if (cap.removePlayerFromTeam(team, target.m_20148_())) {
                                                    src.m_288197_(() -> Component.m_237113_(target.m_7755_().getString() + " has been kicked from the team."), false);
                                                    PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                                                            new SyncTeamPacket(cap.getTeams()));
                                                    return 1;
                                                }
                                                // When removal reports false, the reply says so but
                                                // the command still returns 1 and no sync is sent.
                                                src.m_81352_(Component.m_237113_(target.m_7755_().getString() + " wasn't removed from the team."));
                                                return 1;
                                            }

                                            src.m_81352_(Component.m_237113_("Only players can run this command."));
                                            return 0;
                                        })
                                )
                        )

                        // -------------------------
                        // ACCEPT
                        // -------------------------
                        .then(Commands.m_82127_("accept")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .executes(ctx -> {
                                            CommandSourceStack src = ctx.getSource();
                                            Entity sender = src.m_81373_();

                                            if (sender instanceof ServerPlayer p) {

                                                // Accept finds the team by the typed name, matching
                                                // the name embedded in the [ACCEPT] button of the
                                                // invite message.
                                                String name = StringArgumentType.getString(ctx, "name");
                                                LevelTeamCapability cap = getLevelCap(p);

                                                // A name that matches no team gets "Team not found."
                                                // with no state change.
                                                var opt = cap.findTeamByName(name);
                                                if (opt.isEmpty()) {
                                                    src.m_81352_(Component.m_237113_("Team not found."));
                                                    return 0;
                                                }

                                                Team team = opt.get();

                                                // Already in team?
                                                if (team.hasMember(p.m_20148_())) {
                                                    src.m_81352_(Component.m_237113_("You are already in that team."));
                                                    return 0;
                                                }

                                                // No invite?
                                                if (!team.hasInvitedMember(p.m_20148_())) {
                                                    src.m_81352_(Component.m_237113_("You do not have an invite for that team."));
                                                    return 0;
                                                }

                                                // acceptInvite is given the team id and the player's
                                                // id and turns the pending invite into membership.
                                                cap.acceptInvite(team.getId(), p.m_20148_());
                                                src.m_288197_(() -> Component.m_237113_("You joined team " + team.getName()), false);

                                                // Clients are resynced so both the new member and
                                                // the removed invite reach them.
                                                PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                                                        new SyncTeamPacket(cap.getTeams()));
                                                return 1;

                                            }

                                            src.m_81352_(Component.m_237113_("Only players can run this command."));
                                            return 0;
                                        })
                                )
                        )

                        // -------------------------
                        // DECLINE
                        // -------------------------
                        .then(Commands.m_82127_("decline")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .executes(ctx -> {
                                            CommandSourceStack src = ctx.getSource();
                                            Entity sender = src.m_81373_();

                                            if (sender instanceof ServerPlayer p) {

                                                // Decline takes the team name the same way accept
                                                // does, so the [DECLINE] button and typing the
                                                // command by hand behave alike.
                                                String name = StringArgumentType.getString(ctx, "name");
                                                LevelTeamCapability cap = getLevelCap(p);

                                                var opt = cap.findTeamByName(name);
                                                if (opt.isEmpty()) {
                                                    src.m_81352_(Component.m_237113_("Team not found."));
                                                    return 0;
                                                }

                                                Team team = opt.get();

                                                // Declining a team that never invited the player is
                                                // rejected, so revokeInvite below is only reached
                                                // for an existing invite.
                                                if (!team.hasInvitedMember(p.m_20148_())) {
                                                    src.m_81352_(Component.m_237113_("You do not have an invite for that team."));
                                                    return 0;
                                                }

                                                // Revoking removes the pending invite for this
                                                // player only; other players' invites to the same
                                                // team stay.
                                                cap.revokeInvite(team.getId(), p.m_20148_());
                                                src.m_288197_(() -> Component.m_237113_("Invite declined for " + team.getName()), false);

                                                // The broadcast lets clients drop the declined
                                                // invite.
                                                PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                                                        new SyncTeamPacket(cap.getTeams()));
                                                return 1;

                                            }

                                            src.m_81352_(Component.m_237113_("Only players can run this command."));
                                            return 0;
                                        })
                                )
                        )

                        // -------------------------
                        // PENDING
                        // -------------------------
                        .then(Commands.m_82127_("pending")
                                .executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    Entity sender = src.m_81373_();

                                    if (sender instanceof ServerPlayer p) {

                                        LevelTeamCapability cap = getLevelCap(p);
                                        // The message starts empty, and each team that has invited
                                        // the caller appends its own block, so several invites end
                                        // up in one chat message.
                                        MutableComponent message = Component.m_237119_();
                                        // Every team in the caller's level is scanned, because
                                        // invites are stored on the inviting team and not on the
                                        // player.
                                        cap.getTeams().forEach(team -> {
                                            if (team.hasInvitedMember(p.m_20148_())) {
                                                // Each block starts with a newline, then "Pending
                                                // invite from <name>" and the same [ACCEPT] and
                                                // [DECLINE] buttons as the invite notice, separated
                                                // by the same 25 spaces.
                                                message
                                                        .m_130946_("\n")
                                                        .m_130946_("Pending invite from " + team.getName())
                                                        .m_7220_(Component.m_237113_("[ACCEPT]").m_130948_(
                                                                Style.f_131099_
                                                                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/kc_team accept " + team.getName()))
                                                                        .m_131148_(TextColor.m_131268_("#50cc09"))
                                                        ))
                                                        .m_130946_(" ".repeat("You have been invited to join team".length() - "[DECLINE]".length()))
                                                        .m_7220_(Component.m_237113_("[DECLINE]").m_130948_(
                                                                Style.f_131099_
                                                                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/kc_team decline " + team.getName()))
                                                                        .m_131148_(TextColor.m_131268_("#cd0520"))
                                                        ));
                                            }
                                        });

                                        // If no team appended anything, the message text is still
                                        // empty and the grey "no pending invites" notice is sent
                                        // instead.
                                        if (!message.getString().isEmpty())
                                            src.m_288197_(() -> message, false);
                                        else
                                            src.m_288197_(() -> Component.m_237113_("You have no pending invites...").m_130948_(Style.f_131099_.m_178520_(0x444444)), false);
                                        // A full team sync is sent even though listing invites
                                        // changes nothing.
                                        PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                                                new SyncTeamPacket(cap.getTeams()));
                                        return 1;

                                    }

                                    src.m_81352_(Component.m_237113_("Only players can run this command."));
                                    return 0;
                                })
                        )

                        // -------------------------
                        // JOIN (if invited)
                        // -------------------------
                        .then(Commands.m_82127_("join")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                        .executes(ctx -> {
                                            CommandSourceStack src = ctx.getSource();
                                            Entity sender = src.m_81373_();

                                            if (sender instanceof ServerPlayer p) {

                                                String name = StringArgumentType.getString(ctx, "name");
                                                // Join is a typed form of accept, but it also
                                                // refuses a player who is already in any team.
                                                LevelTeamCapability cap = getLevelCap(p);

                                                // This check runs before the name lookup, so a
                                                // player already in a team is rejected even if the
                                                // name is wrong.
                                                if (cap.getTeamForPlayer(p.m_20148_()).isPresent()) {
                                                    src.m_81352_(Component.m_237113_("You are already in a team."));
                                                    return 0;
                                                }

                                                var opt = cap.findTeamByName(name);
                                                if (opt.isEmpty()) {
                                                    src.m_81352_(Component.m_237113_("Team not found."));
                                                    return 0;
                                                }

                                                Team team = opt.get();

                                                // Must be invited
                                                if (!team.hasInvitedMember(p.m_20148_())) {
                                                    // The hint reuses the typed name in the invite
                                                    // syntax, so the player can pass it on to a member
                                                    // of that team.
                                                    src.m_81352_(Component.m_237113_("You are not invited to that team. Ask a member to /kc_team invite " + name + " <you>"));
                                                    return 0;
                                                }

                                                // Joining goes through acceptInvite exactly as
                                                // accept does, so the pending invite is consumed in
                                                // the same way.
                                                cap.acceptInvite(team.getId(), p.m_20148_());
                                                // The reply shows the name as typed rather than the
                                                // team's stored name; both matched in
                                                // findTeamByName.
                                                src.m_288197_(() -> Component.m_237113_("Joined team " + name), false);

                                                PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                                                        new SyncTeamPacket(cap.getTeams()));
                                                return 1;
                                            }

                                            src.m_81352_(Component.m_237113_("Only players can run this command."));
                                            return 0;
                                        })
                                )
                        )
                        // Team settings
                        .then(Commands.m_82127_("settings")
                                // requires permission to manage the team settings
                                .requires(src -> {
                                    Entity sender = src.m_81373_();
                                    return sender instanceof ServerPlayer player && Team.getTeam(player).map(team -> team.canManageSettings(player.m_20148_())).orElse(false);
                                })

                                // name <string>
                                .then(Commands.m_82127_("name")
                                        .then(Commands.m_82129_("newName", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // Because of the requires check above, the source
                                                    // here is a player with a team, which the helper's
                                                    // orElseThrow relies on.
                                                    ServerPlayer p = ctx.getSource().m_81375_();
                                                    // The new name is also a single word, keeping it
                                                    // usable in the accept, decline and join commands.
                                                    String newName = StringArgumentType.getString(ctx, "newName");
                                                    return changeName(ctx.getSource(), p, newName);
                                                })
                                        )
                                )

                                // color <argb>
                                .then(Commands.m_82127_("color")
                                        .then(Commands.m_82129_("argb", IntegerArgumentType.integer())
                                                .executes(ctx -> {
                                                    ServerPlayer p = ctx.getSource().m_81375_();
                                                    // The argb value is a plain signed int used directly
                                                    // as the colour. For example, opaque blue 0xFF0000FF
                                                    // has to be typed as -16776961, since that is its
                                                    // signed value, and a small positive number such as
                                                    // 255 has a zero alpha byte.
                                                    int argb = IntegerArgumentType.getInteger(ctx, "argb");
                                                    return changeColor(ctx.getSource(), p, argb);
                                                })
                                        )
                                )

                                // friendlyFire <true/false>
                                .then(Commands.m_82127_("friendlyFire")
                                        .then(Commands.m_82129_("tf", BoolArgumentType.bool())
                                                .executes(ctx -> {
                                                    ServerPlayer p = ctx.getSource().m_81375_();
                                                    // BoolArgumentType accepts only true or false, so
                                                    // the helper always gets a definite flag.
                                                    boolean tf = BoolArgumentType.getBool(ctx, "tf");
                                                    return setFriendlyFire(ctx.getSource(), p, tf);
                                                })
                                        )
                                )

                                // icon <ava>
                                .then(Commands.m_82127_("icon")
                                        .then(Commands.m_82129_("icon", EnumArgument.enumArgument(AvaIco.class))
                                                .executes(ctx -> {
                                                    ServerPlayer p = ctx.getSource().m_81375_();
                                                    // As in create, the icon must be one of the AvaIco
                                                    // constants, which the enum argument checks when the
                                                    // command is parsed.
                                                    AvaIco icon = ctx.getArgument("icon", AvaIco.class);
                                                    return changeIcon(ctx.getSource(), p, icon);
                                                })
                                        )
                                )

                                // leader <player>
                                .then(Commands.m_82127_("leader")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(ctx -> {
                                                    ServerPlayer executor = ctx.getSource().m_81375_();
                                                    // The new leader is resolved from the player
                                                    // argument; changeLeader checks team membership and
                                                    // the caller's leadership itself.
                                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                                    return changeLeader(ctx.getSource(), executor, target);
                                                })
                                        )
                                )

                                // role <player> <role>
                                .then(Commands.m_82127_("role")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .then(Commands.m_82129_("role", EnumArgument.enumArgument(Team.TeamRole.class))
                                                        .executes(ctx -> {
                                                            ServerPlayer executor = ctx.getSource().m_81375_();
                                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                                            // The role comes from the Team.TeamRole enum through
                                                            // EnumArgument, and whether the change is allowed is
                                                            // left to Team.setRole.
                                                            Team.TeamRole r = ctx.getArgument("role", Team.TeamRole.class);

                                                            return changeRole(ctx.getSource(), executor, target, r);
                                                        })
                                                )
                                        )
                                )

                                // overrides ...
                                .then(Commands.m_82127_("override")
                                        .then(Commands.m_82127_("add")
                                                .then(Commands.m_82129_("ovr", EnumArgument.enumArgument(Team.Overrides.class))
                                                        .executes(ctx -> {
                                                            ServerPlayer executor = ctx.getSource().m_81375_();
                                                            // Add and remove share the ovr argument name and the
                                                            // Team.Overrides enum, so both accept the same set
                                                            // of values.
                                                            Team.Overrides o = ctx.getArgument("ovr", Team.Overrides.class);
                                                            return addOverride(ctx.getSource(), executor, o);
                                                        })
                                                )
                                        )
                                        .then(Commands.m_82127_("remove")
                                                .then(Commands.m_82129_("ovr", EnumArgument.enumArgument(Team.Overrides.class))
                                                        .executes(ctx -> {
                                                            ServerPlayer executor = ctx.getSource().m_81375_();
                                                            Team.Overrides o = ctx.getArgument("ovr", Team.Overrides.class);
                                                            return removeOverride(ctx.getSource(), executor, o);
                                                        })
                                                )
                                        )
                                        .then(Commands.m_82127_("list")
                                                .executes(ctx -> {
                                                    // Listing overrides changes nothing, and
                                                    // listOverride does not call saveTeam.
                                                    ServerPlayer executor = ctx.getSource().m_81375_();
                                                    return listOverride(ctx.getSource(), executor);
                                                })
                                        )
                                )
                                .then(Commands.m_82127_("clearInvites")
                                        .executes(ctx -> {
                                            // Clearing invites applies to the caller's own team,
                                            // found again inside clearInvites.
                                            ServerPlayer p = ctx.getSource().m_81375_();
                                            return clearInvites(ctx.getSource(), p);
                                        }))
                        )
        );
    }

    /**
     * Builds tab completions for the kick target: the names of the caller's teammates, without the
     * caller. The future completes at once with whatever was added, and an empty builder gives no
     * suggestions.
     */
    public static CompletableFuture<Suggestions> suggestTeammates(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder builder) {


        // The source may have no player, for example from the console; then there is no team to
        // read and an empty suggestion list is returned.
        ServerPlayer p = ctx.getSource().m_230896_();
        if (p == null) return builder.buildFuture();

        LevelTeamCapability cap = getLevelCap(p);
        Optional<Team> optTeam = cap.getTeamForPlayer(p.m_20148_());
        // restart resets the builder's start to the beginning of the current argument, so each
        // name replaces the whole partly typed argument.
        builder.restart();


        if (optTeam.isPresent()) {
            Team team = optTeam.get();
            // Names come from the server's GameProfileCache rather than online players, so
            // teammates who are offline can still be suggested if the cache knows them; a null
            // cache gives no suggestions.
            GameProfileCache cache = p.f_8924_.m_129927_();
            if (cache == null)
                return builder.buildFuture();
            for (UUID member : team.getMembers()) {
                // The caller is left out because kicking yourself is refused by the kick executor.
                if (member.equals(p.m_20148_())) continue;
                // Members whose id is not in the profile cache are skipped quietly rather than
                // suggested by id.
                Optional<GameProfile> optMember = cache.m_11002_(member);
                optMember.ifPresent(gameProfile -> builder.suggest(gameProfile.getName()));
            }
        }
        return builder.buildFuture();
    }

    // ========= Settings =========

    private static int changeName(CommandSourceStack src, ServerPlayer p, String newName) {
        // orElseThrow depends on the requires gate: if the caller has no team by the time this
        // runs, it throws instead of replying.
        Team team = Team.getTeam(p).orElseThrow();

        if (!team.canManageSettings(p.m_20148_())) {
            src.m_81352_(Component.m_237113_("You do not have permission."));
            return 0;
        }

        // As on create, a name is one word that no other team has, so accept, decline and join
        // can find the team by it.
        if (getLevelCap(p).findTeamByName(newName).filter(other -> other != team).isPresent()) {
            // The filter drops the caller's own team by reference, so renaming a team to its
            // current name is allowed while a name held by any other team is refused.
            src.m_81352_(Component.m_237113_("A team with that name already exists."));
            return 0;
        }

        // The name is changed on the Team object, and saveTeam then broadcasts the updated list so
        // clients see the new name.
        team.setName(newName);
        saveTeam(src.m_81372_(), team);
        src.m_288197_(() -> Component.m_237113_("Team name changed to: " + newName), false);
        return 1;
    }

    /**
     * Stores the raw int from the argb argument without parsing or masking, unlike create's
     * parseColor, so the alpha byte is exactly what was typed.
     */
    private static int changeColor(CommandSourceStack src, ServerPlayer p, int col) {
        Team team = Team.getTeam(p).orElseThrow();
        team.setColorARGB(col);
        saveTeam(src.m_81372_(), team);
        src.m_288197_(() -> Component.m_237113_("Team color updated."), false);
        return 1;
    }

    /**
     * Stores the friendly-fire flag on the team, then broadcasts the team list.
     */
    private static int setFriendlyFire(CommandSourceStack src, ServerPlayer p, boolean ff) {
        Team team = Team.getTeam(p).orElseThrow();
        team.setFriendlyFire(ff);
        saveTeam(src.m_81372_(), team);
        src.m_288197_(() -> Component.m_237113_("Team friendly fire updated."), false);
        return 1;
    }

    /**
     * Replaces the team's logo with the chosen AvaIco, which list then shows as the team's glyph.
     */
    private static int changeIcon(CommandSourceStack src, ServerPlayer p, AvaIco icon) {
        Team team = Team.getTeam(p).orElseThrow();
        team.setIcon(icon);
        saveTeam(src.m_81372_(), team);
        src.m_288197_(() -> Component.m_237113_("Team icon updated."), false);
        return 1;
    }

    /**
     * Hands leadership to another member, but only when the caller is the current leader; the
     * settings permission alone is not enough.
     */
    private static int changeLeader(CommandSourceStack src, ServerPlayer executor, ServerPlayer newLeader) {
        Team team = Team.getTeam(executor).orElseThrow();

        // Only leader can change leader
        UUID currentLeader = team.getLeader();
        // Objects.equals keeps the test well defined when the team has no leader id: a null leader
        // never equals the caller's id, so the transfer is refused.
        if (!Objects.equals(currentLeader, executor.m_20148_())) {
            src.m_81352_(Component.m_237113_("Only the current leader can transfer leadership."));
            return 0;
        }

        // Target must be a valid member
        if (!team.hasMember(newLeader.m_20148_())) {
            // A target outside the team is refused before any role is changed, so a failed
            // transfer never demotes the current leader.
            src.m_81352_(Component.m_237113_("That player is not in your team."));
            return 0;
        }

        // Force set leader
        team.setRole(currentLeader, Team.TeamRole.OFFICER);
        // The old leader is demoted first. The new leader is then removed and added back, and
        // LEADER is set last, so whatever role addMember gives on re-adding is overwritten. The
        // boolean result of setRole is not checked in this method.
        team.removeMember(newLeader.m_20148_());
        team.addMember(newLeader.m_20148_());
        team.setRole(newLeader.m_20148_(), Team.TeamRole.LEADER);

        saveTeam(src.m_81372_(), team);
        src.m_288197_(() -> Component.m_237113_("Leadership transferred."), false);
        return 1;
    }

    private static int changeRole(CommandSourceStack src, ServerPlayer executor, ServerPlayer target, Team.TeamRole role) {
        Team team = Team.getTeam(executor).orElseThrow();

        // Team.setRole returns an ANTLR Pair whose public field a holds the message and field b
        // says whether the change was made.
        Pair<String, Boolean> result = team.setRole(target.m_20148_(), role);
        // A false result is passed on as the rejection text, and nothing is broadcast.
        if (!result.b) {
            src.m_81352_(Component.m_237113_(result.a));
            return 0;
        }

        saveTeam(src.m_81372_(), team);
        // On success the same message from setRole is sent as the confirmation, so the wording of
        // both outcomes comes from Team.
        src.m_288197_(() -> Component.m_237113_(result.a), false);
        return 1;
    }

    /**
     * addOverride returns false when the override is already present; only a real addition is
     * broadcast, but the command returns 1 either way.
     */
    private static int addOverride(CommandSourceStack src, ServerPlayer p, Team.Overrides o) {
        Team team = Team.getTeam(p).orElseThrow();

        if (team.addOverride(o)) {
            saveTeam(src.m_81372_(), team);
            src.m_288197_(() -> Component.m_237113_("Override added."), false);
        } else
            src.m_81352_(Component.m_237113_("Override already exists."));
        return 1;
    }

    /**
     * Mirrors addOverride: removing an override that is not set only replies, broadcasts nothing,
     * and still returns 1.
     */
    private static int removeOverride(CommandSourceStack src, ServerPlayer p, Team.Overrides o) {
        Team team = Team.getTeam(p).orElseThrow();

        if (team.removeOverride(o)) {
            saveTeam(src.m_81372_(), team);
            src.m_288197_(() -> Component.m_237113_("Override removed."), false);
        } else
            src.m_81352_(Component.m_237113_("Override not present."));
        return 1;
    }

    /**
     * Prints the team's overrides by enum constant name, joined with ", "; with none set, the line
     * is just "Overrides: ".
     */
    private static int listOverride(CommandSourceStack src, ServerPlayer p) {
        Team team = Team.getTeam(p).orElseThrow();

        // The stream is collected to a list and then to a String[] so String.join gets its varargs
        // form; a set holding two overrides gives something like "Overrides: A, B".
        src.m_288197_(() -> Component.m_237113_("Overrides: ").m_130946_(String.join(", ", team.getOverrides()
                .stream()
                .map(Enum::name)
                .toList()
                .toArray(new String[0]))), false);
        return 1;
    }

    /**
     * Empties the team's invited-members collection through the object getInvitedMembers returns,
     * then broadcasts, so pending invites no longer appear in pending or pass the accept check.
     */
    private static int clearInvites(CommandSourceStack src, ServerPlayer p) {
        Team team = Team.getTeam(p).orElseThrow();

        team.getInvitedMembers().clear();
        saveTeam(src.m_81372_(), team);
        src.m_288197_(() -> Component.m_237113_("All invites cleared."), false);
        return 1;
    }

    /**
     * Sends the whole team list of the given level's capability to all clients. The Team argument
     * is not used in the body, and if the level has no team capability nothing is sent.
     */
    private static void saveTeam(ServerLevel level, Team team) {
        level.getCapability(TeamCapabilityRegistration.TEAM_CAP).ifPresent(cap ->
        {
            // The list sent is the full set from the capability, not just the changed team, so
            // clients receive the entire team state.
            PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(), new SyncTeamPacket(cap.getTeams()));
        });
    }

    /**
     * Team data is read from the capability on the level the player is in when this is called, and
     * a level without it throws IllegalStateException instead of returning an empty value.
     */
    public static LevelTeamCapability getLevelCap(ServerPlayer player) {
        return player.m_9236_().getCapability(TeamCapabilityRegistration.TEAM_CAP)
                .orElseThrow(IllegalStateException::new);
    }

    /**
     * Turns a hex colour string, with or without a leading '#', into an opaque ARGB int.
     */
    private static int parseColor(String hex) {
        // Only one leading '#' is removed, so "#ff0000" and "ff0000" give the same result.
        if (hex.startsWith("#")) hex = hex.substring(1);
        try {
            // Only the low 24 bits are kept, so any alpha digits in the input are dropped. For
            // example, "80ff0000" parses to 0x80FF0000, and the mask leaves 0xFF0000.
            int rgb = Integer.parseInt(hex, 16) & 0xFFFFFF;
            // The alpha byte is forced to 0xFF, so "ff0000" becomes 0xFFFF0000, opaque red.
            return 0xFF000000 | rgb;
        } catch (Exception e) {
            // Any parse failure, such as an empty string or non-hex text, falls back to opaque
            // white instead of failing the create command.
            return 0xFFFFFFFF;
        }
    }

    /**
     * The team logos a player can choose with create or settings icon. Each constant pairs a
     * texture path with a private-use character, and list prints that character with the icons
     * style.
     */
    public enum AvaIco {
        RED_FOX("textures/team_logos/red_fox.png", '\uE000'),
        CREEPERS("textures/team_logos/creepers.png", '\uE001'),
        VAMPS("textures/team_logos/vamps.png", '\uE002'),
        YELLOW_CREEPERS("textures/team_logos/yellow_creepers.png", '\uE003'),
        SCULK_CREEPERS("textures/team_logos/sculk_creepers.png", '\uE004'),
        SNOW_FOX("textures/team_logos/snowy_fox.png", '\uE005'),
        HOLLOWS("textures/team_logos/hollows.png", '\uE006');

        /**
         * A texture path for the logo, relative to a resource namespace; no code in this class
         * reads it.
         */
        public final String res;
        /**
         * The single character printed in team headers to draw this logo; each constant has its
         * own code point.
         */
        public final Character glyph;

        /**
         * Both values are fixed per constant when the enum loads and are exposed as public final
         * fields.
         */
        AvaIco(String res, Character glyph) {
            this.res = res;
            this.glyph = glyph;
        }
    }
}
