/*
 * Keeps every team in one copy-on-write list, and answers each lookup with a linear scan that
 * returns the first match. Removing a team's last member deletes the team, so member removal and
 * acceptInvite can both drop a team. acceptInvite takes the player out of any current team, tells
 * online members whose role or overrides allow it, then adds the player and clears the invite.
 * Saving writes a "teams" list of each Team's own NBT. Loading clears the list first.
 */
package io.github.melrotra.kcounter.teams;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Level capability that stores all teams.
 */
public class LevelTeamCapabilityImpl implements LevelTeamCapability, INBTSerializable<CompoundTag> {
    /**
     * Iterators and streams over this list work on a snapshot. A team deleted during a scan, as
     * doSanity can cause, therefore does not disturb that scan.
     */
    private final List<Team> teams = new CopyOnWriteArrayList<>();

    @Override
    public Optional<Team> getTeam(UUID id) {
        return teams.stream().filter(t -> t.getId().equals(id)).findFirst();
    }

    @Override
    public Optional<Team> findTeamByName(String name) {
        // The match ignores case, so "red" finds "Red". createTeam does not keep names unique, so
        // the earliest team in list order wins.
        return teams.stream().filter(t -> t.getName().equalsIgnoreCase(name)).findFirst();
    }

    @Override
    public Optional<Team> getTeamForPlayer(UUID player) {
        // If a player is in several teams, the earliest one in the list is returned. doSanity
        // removes such duplicates.
        return teams.stream().filter(t -> t.hasMember(player)).findFirst();
    }

    @Override
    public Team createTeam(String name, UUID creator, int colorARGB, TeamCommands.AvaIco icon, boolean friendlyFire) {
        // The id is random. The creator becomes leader inside the Team constructor.
        UUID id = UUID.randomUUID();
        Team t = new Team(id, creator, name, colorARGB, icon, friendlyFire);
        teams.add(t);
        return t;
    }

    @Override
    public boolean deleteTeam(UUID teamId) {
        // Returns false when no team has that id.
        return teams.removeIf(t -> t.getId().equals(teamId));
    }

    @Override
    public boolean addPlayerToTeam(UUID teamId, UUID playerId) {
        Optional<Team> opt = getTeam(teamId);
        if (opt.isEmpty()) return false;
        Team t = opt.get();
        // Membership in other teams and invites are not checked here.
        t.addMember(playerId);
        return true;
    }

    @Override
    public boolean removePlayerFromTeam(UUID teamId, UUID playerId) {
        Optional<Team> opt = getTeam(teamId);
        if (opt.isEmpty()) return false;
        Team t = opt.get();
        t.removeMember(playerId);
        // Removing the last member deletes the team. The result is true whenever the team exists,
        // even if the player was not a member.
        if (t.getMembers().isEmpty()) {
            deleteTeam(teamId);
        }
        return true;
    }

    @Override
    public boolean disbandTeam(UUID teamId) {
        return deleteTeam(teamId);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (Team t : teams) {
            list.add(t.toNbt());
        }
        tag.m_128365_("teams", list);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Clearing first means a tag without a "teams" key leaves the store empty, not unchanged.
        teams.clear();
        if (tag.m_128441_("teams")) {
            // A list whose entries are not compound tags reads as empty.
            ListTag list = tag.m_128437_("teams", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                teams.add(Team.fromNbt(t));
            }
        }
    }

    @Override
    public List<Team> getTeams() {
        // The list view is read-only, but it reflects later changes and hands out the live,
        // mutable Team objects.
        return Collections.unmodifiableList(teams);
    }

    @Override
    public void invitePlayerToTeam(UUID teamId, UUID playerId) {
        // An unknown team id is ignored without any signal.
        getTeam(teamId).ifPresent(team -> team.addInvitedMember(playerId));
    }

    @Override
    public void revokeInvite(UUID teamId, UUID playerId) {
        getTeam(teamId).ifPresent(team -> team.removeInvitedMember(playerId));
    }

    @Override
    public void acceptInvite(UUID teamId, UUID playerId) {
        getTeam(teamId).ifPresent(team -> {
            // Only a pending invitee who is not already a member can join. Otherwise the call does
            // nothing.
            if (team.hasInvitedMember(playerId) && !team.hasMember(playerId)) {
                if(this.getTeamForPlayer(playerId).isPresent()){
                    // Leaving the old team goes through removePlayerFromTeam, so the old team is
                    // deleted if this player was its last member.
                    this.removePlayerFromTeam(this.getTeamForPlayer(playerId).get().getId(), playerId);
                }
                // Members are notified before the joiner is added, so the joiner is not sent their
                // own join message.
                team.getMembers().forEach(memberId -> {
                    ServerPlayer player = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(memberId);
                    ServerPlayer joiner = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(playerId);
                    // Members for whom the lookup gives null are skipped.
                    if(player != null && team.canSeePlayerJoin(memberId)){
                        player.m_213846_(Component.m_237113_(joiner.m_7755_().getString() + " joined your team.").m_130948_(Style.f_131099_.m_178520_(2276096)));
                    }
                });
                // The player is added as MEMBER, and only then is the invite cleared.
                team.addMember(playerId);
                team.removeInvitedMember(playerId);
            }
        });
    }
}
