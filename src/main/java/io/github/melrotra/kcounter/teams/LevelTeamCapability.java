/*
 * Declares the per-level team store: finding a team by id, name or member; creating and deleting
 * teams; changing members and invites; and saving to and loading from NBT. The default overloads
 * turn a Team or ServerPlayer argument into the UUID-based calls. doSanity is built only from
 * getTeams and removePlayerFromTeam, so it works the same for any implementation.
 */
package io.github.melrotra.kcounter.teams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public interface LevelTeamCapability {

    Optional<Team> getTeam(UUID id);

    Optional<Team> findTeamByName(String name);

    Optional<Team> getTeamForPlayer(UUID player);

    Team createTeam(String name, UUID creator, int colorARGB, TeamCommands.AvaIco icon, boolean friendlyFire);

    boolean deleteTeam(UUID teamId);

    boolean addPlayerToTeam(UUID teamId, UUID playerId);

    boolean removePlayerFromTeam(UUID teamId, UUID playerId);

    default boolean removePlayerFromTeam(Team team, UUID playerUUID) {
        return removePlayerFromTeam(team.getId(), playerUUID);
    }

    boolean disbandTeam(UUID teamId);

    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag tag);

    List<Team> getTeams();

    /**
     * Removes players from every team after the first one they are found in.
     */
    default public void doSanity() {
        List<Team> teams = getTeams();
        // Maps each member to the id of the first team they were seen in. Only whether a key is
        // present is checked.
        Map<UUID, UUID> map = new HashMap<>();
        Iterator<Team> teamIt = teams.iterator();
        while (teamIt.hasNext()) {
            Team team = teamIt.next();
            Iterator<UUID> membersIt = team.getMembers().iterator();
            while (membersIt.hasNext()) {
                UUID member = membersIt.next();
                if (map.containsKey(member)) {
                    // Example: player P is in teams A and then B. P stays in A and is removed from
                    // B. In LevelTeamCapabilityImpl, B is also deleted if P was its only member.
                    removePlayerFromTeam(team.getId(), member);
                } else {
                    map.put(member, team.getId());
                }
            }
        }
        teams.forEach(team -> {
        });
    }

    void invitePlayerToTeam(UUID teamId, UUID playerId);

    void revokeInvite(UUID teamId, UUID playerId);

    void acceptInvite(UUID teamId, UUID playerId);


    default Optional<Team> getTeamForPlayer(ServerPlayer player) {
        // Looks the player up by the UUID the player object returns, through the UUID overload.
        return getTeamForPlayer(player.m_20148_());
    }
}
