/*
 * Holds one team's id, display settings, members and their roles, pending invites and enabled
 * overrides, and converts a team to and from NBT. Each permission check reads the role's flags
 * from TeamRole and then applies the team's overrides. getRole falls back to MEMBER for any id
 * without a stored role. toNbt writes the current teamVersion. fromNbt also reads data without
 * one, treating it as version 1. The static getTeam uses the server capability for a ServerPlayer
 * and the client cache for any other player.
 */
package io.github.melrotra.kcounter.teams;

import io.github.melrotra.kcounter.client.ClientStatsCache;
import io.github.melrotra.kcounter.utils.ExclusiveEnumSet;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

import org.antlr.v4.runtime.misc.Pair;

/**
 * Represents a team.
 */
public final class Team {
    /**
     * Written into every saved team. fromNbt compares a stored value against it.
     */
    public static final int teamVersion = 2;
    /**
     * Uniquely identifies each team.
     */
    private final UUID id;
    /**
     * The name of the team
     */
    private String name;
    /**
     * The color of the team.
     */
    private int colorARGB;
    /**
     * Icon of the team.
     */
    private TeamCommands.AvaIco icon;
    /**
     * Should all team members be allowed to harm members of own team.
     */
    private boolean friendlyFire;
    /**
     * A set of unique ids that help identify team members. Typically the players uuid
     */
    private final Set<UUID> members;
    /**
     * A set of players that did not yet join the team but have an invitation
     */
    private final Set<UUID> invitedMembers = new ConcurrentSkipListSet<>();
    /**
     * Roles of each member
     */
    private final Map<UUID, TeamRole> memberRoles = new ConcurrentHashMap<>();
    /**
     * Overrides enabled for this team.
     */
    private final ExclusiveEnumSet<Overrides> teamOverrides = new ExclusiveEnumSet<>(Overrides.class, List.of());

    /**
     * Create a new team with the creator as its leader
     */
    public Team(UUID id, UUID creatorId, String name, int colorARGB, TeamCommands.AvaIco icon, boolean friendlyFire) {
        this(id, name, colorARGB, icon, friendlyFire);
        // putIfAbsent inside addLeader makes the creator LEADER, because the new team has no roles
        // yet.
        this.addLeader(creatorId);
    }

    public Team(UUID id, String name, int colorARGB, TeamCommands.AvaIco icon, boolean friendlyFire) {
        this.id = id;
        this.name = name;
        this.colorARGB = colorARGB;
        this.icon = icon;
        this.friendlyFire = friendlyFire;
        // A skip-list set keeps UUIDs sorted, so members are saved in UUID order.
        this.members = new ConcurrentSkipListSet<>();
    }

    /**
     * @return Returns true if the player has permission to invite players
     */
    public boolean canInvite(UUID playerId) {
        // With MEMBERS_CAN_INVITE set, this is true for any UUID, including non-members, because
        // getRole reports them as MEMBER.
        return getRole(playerId).canInvite() || this.teamOverrides.contains(Overrides.MEMBERS_CAN_INVITE);
    }
    public boolean canKick(UUID playerId){
        TeamRole role = getRole(playerId);
        // Only officers lose the kick right. A leader can still kick with OFFICERS_CANNOT_KICK
        // set.
        if(role == TeamRole.OFFICER && this.teamOverrides.contains(Overrides.OFFICERS_CANNOT_KICK)){
            return false;
        }
        return role.canKick();
    }
    public boolean canManageSettings(UUID playerId){
        TeamRole role = getRole(playerId);
        // The override only raises officers. Members stay false because their role flag is false.
        if(role == TeamRole.OFFICER && this.teamOverrides.contains(Overrides.OFFICER_CAN_MANAGE_SETTINGS)){
            return true;
        }
        return role.canManageSettings();
    }
    public boolean canDisbandTeam(UUID playerId){
        return getRole(playerId).canDisbandTeam();
    }
    public boolean canSeePlayerJoin(UUID playerId){
        // acceptInvite uses this to decide who gets the join message.
        return getRole(playerId).canSeePlayerJoin() || this.teamOverrides.contains(Overrides.MEMBER_CAN_SEE_INVITEES);
    }
    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColorARGB() {
        return colorARGB;
    }

    public void setColorARGB(int colorARGB) {
        this.colorARGB = colorARGB;
    }

    public ResourceLocation getIcon() {
        // The icon's res value becomes the path under the vickyeskillcounter namespace.
        return ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", icon.res);
    }

    public TeamCommands.AvaIco getAvaIcon() {
        return icon;
    }

    public void setIcon(TeamCommands.AvaIco icon) {
        this.icon = icon;
    }

    public boolean isFriendlyFire() {
        return friendlyFire;
    }

    public void setFriendlyFire(boolean ff) {
        this.friendlyFire = ff;
    }

    // Set<UUID> provides direct access to the set; to return copies use Set.copyOf(...)
    public Set<UUID> getMembers() {
        // Adding through this set skips memberRoles, so such a player reads as MEMBER.
        return members;
    }

    public Set<UUID> getInvitedMembers() {
        return invitedMembers;
    }

    public boolean hasMember(UUID playerId) {
        return members.contains(playerId);
    }

    public void addMember(UUID playerId) {
        members.add(playerId);
        // putIfAbsent keeps a role that is already stored, so a leader who is added again stays
        // leader.
        memberRoles.putIfAbsent(playerId, TeamRole.MEMBER);
    }

    private void addLeader(UUID playerId) {
        members.add(playerId);
        // Gives LEADER only when the player has no role yet.
        memberRoles.putIfAbsent(playerId, TeamRole.LEADER);
    }

    public void removeMember(UUID playerId) {
        members.remove(playerId);
        // Removing the leader leaves the team without one, and getLeader then returns null.
        memberRoles.remove(playerId);
    }

    public UUID getLeader() {
        // Returns the first LEADER entry in map iteration order, or null if there is none. setRole
        // allows only one LEADER.
        return memberRoles
                .entrySet()
                .stream()
                .filter(e -> e.getValue() == TeamRole.LEADER)
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(null);
    }

    public boolean hasInvitedMember(UUID playerId) {
        return invitedMembers.contains(playerId);
    }

    public void addInvitedMember(UUID playerId) {
        invitedMembers.add(playerId);
    }

    public void removeInvitedMember(UUID playerId) {
        invitedMembers.remove(playerId);
    }

    public TeamRole getRole(UUID playerId) {
        // Non-members and members without a stored role both read as MEMBER.
        return memberRoles.getOrDefault(playerId, TeamRole.MEMBER);
    }

    /**
     * @return A pair consisting of string describing the status of request and Boolean returning the success of the operation
     */
    public Pair<String, Boolean> setRole(UUID playerId, TeamRole role) {
        // Any existing leader blocks a new one, including when the target is already the leader.
        // Give the current leader another role first to free the slot.
        if(role == TeamRole.LEADER && getLeader() != null){
            return new Pair<>("There can only be one leader per team", false);
        }
        if(members.contains(playerId)){
            memberRoles.put(playerId, role);
            return new Pair<>("Changed role successfully", true);
        }
        return new Pair<>("That player isn't in this team", false);
    }

    public Set<Overrides> getOverrides() {
        return this.teamOverrides.getValues();
    }

    public boolean hasOverride(Overrides o) {
        return this.teamOverrides.contains(o);
    }

    public boolean addOverride(Overrides o) {
        return this.teamOverrides.add(o);
    }

    public boolean removeOverride(Overrides o) {
        return this.teamOverrides.remove(o);
    }

    // Serialization helpers
    public CompoundTag toNbt() {
        CompoundTag t = new CompoundTag();
        t.m_128347_("teamVersion", teamVersion);
        t.m_128359_("id", id.toString());
        t.m_128359_("name", name);
        t.m_128405_("color", colorARGB);
        // A null icon is left out, and fromNbt gives the first icon back when the key is absent.
        if (icon != null) {
            t.m_128359_("icon", icon.name());
        }
        t.m_128379_("friendlyFire", friendlyFire);
        ListTag memberList = new ListTag();
        for (UUID m : members) {
            memberList.add(StringTag.m_129297_(m.toString()));
        }
        t.m_128365_("members", memberList);
        ListTag invitedMemberList = new ListTag();
        for (UUID m : invitedMembers) {
            invitedMemberList.add(StringTag.m_129297_(m.toString()));
        }
        t.m_128365_("invitedMembers", invitedMemberList);
        ListTag overrides = new ListTag();
        for (Overrides m : this.teamOverrides.getValues()) {
            overrides.add(StringTag.m_129297_(m.name()));
        }
        t.m_128365_("teamOverrides", overrides);
        CompoundTag teamRoles = new CompoundTag();
        // Roles are stored as a compound from UUID string to role name. fromNbt reads them back
        // only for listed members.
        for(Map.Entry<UUID, TeamRole> m : memberRoles.entrySet()){
            teamRoles.m_128365_(m.getKey().toString(), StringTag.m_129297_(m.getValue().name()));
        }
        t.m_128365_("teamRoles", teamRoles);
        return t;
    }

    public static Team fromNbt(CompoundTag t) {
        // A tag without a version is treated as version 1.
        int nbtVersion = (t.m_128441_("teamVersion") ? t.m_128451_("teamVersion") : 1);
        if(nbtVersion > teamVersion){
            // Only a warning is logged, and loading goes on.
            RegistryAccess.f_123047_.warn("The mod nbt compatibility isn't forward compatible. consider changing your version back to the perviousversion");
        }
        // An id that UUID.fromString cannot parse throws, and the team fails to load.
        UUID id = UUID.fromString(t.m_128461_("id"));
        String name = t.m_128461_("name");
        int color = t.m_128451_("color");
        // An unknown icon name makes valueOf throw, so the whole load fails; a missing one gives
        // the first icon, as every team needs one.
        TeamCommands.AvaIco icon = t.m_128441_("icon") ? TeamCommands.AvaIco.valueOf(t.m_128461_("icon")) : TeamCommands.AvaIco.RED_FOX;
        boolean ff = t.m_128471_("friendlyFire");
        Team team = new Team(id, name, color, icon, ff);
        if (t.m_128441_("members")) {
            ListTag memberList = t.m_128437_("members", Tag.TAG_STRING);
            for (int i = 0; i < memberList.size(); i++) {
                // Members are added to the set directly, not through addMember, so they get roles
                // only from the teamRoles block below. Without that block, no member is leader.
                team.members.add(UUID.fromString(memberList.m_128778_(i)));
            }
        }
        if (t.m_128441_("invitedMembers")) {
            ListTag memberList = t.m_128437_("invitedMembers", Tag.TAG_STRING);
            for (int i = 0; i < memberList.size(); i++) {
                team.invitedMembers.add(UUID.fromString(memberList.m_128778_(i)));
            }
        }
        if (t.m_128441_("teamOverrides")) {
            ListTag overrides = t.m_128437_("teamOverrides", Tag.TAG_STRING);
            for (int i = 0; i < overrides.size(); i++) {
                // An override name with no matching constant makes valueOf throw.
                team.teamOverrides.add(Overrides.valueOf(overrides.m_128778_(i)));
            }
        }
        if(t.m_128441_("teamRoles")){
            CompoundTag teamRoles = t.m_128469_("teamRoles");
            // Only members in the list get a role. Any failure to read or match the stored name
            // gives MEMBER.
            team.members.forEach(uuid -> {
                TeamRole role;
                try {
                    role = TeamRole.valueOf(teamRoles.m_128461_(uuid.toString()));
                }catch (Exception e){
                    role = TeamRole.MEMBER;
                }
                team.memberRoles.put(uuid, role);
            });
        }
        return team;
    }
    public static Optional<Team> getTeam(Player player){
        if(player instanceof ServerPlayer){
            // A server player's team comes from their level's capability. Any other player's team
            // comes from ClientStatsCache.
            if(player.m_9236_().getCapability(TeamCapabilityRegistration.TEAM_CAP).isPresent()){
                LazyOptional<LevelTeamCapability> cap = player.m_9236_().getCapability(TeamCapabilityRegistration.TEAM_CAP);
                return cap.orElseThrow(IllegalStateException::new).getTeamForPlayer(player.m_20148_());
            }
        }else{
            return ClientStatsCache.getTeam(player.m_20148_());
        }
        // Reached only for a server player whose level has no team capability.
        RegistryAccess.f_123047_.error("Level dosent have team capability...");
        return Optional.empty();
    }
    /**
     * Saved by name() and read with valueOf, so renaming or removing a constant breaks loading of
     * saved teams.
     */
    public enum Overrides {
        /**
         * Setting this will cause:
         * Members can invite other players to their team
         */
        MEMBERS_CAN_INVITE,
        /**
         * Setting this will cause:
         * Members are told when a player joins the team
         */
        MEMBER_CAN_SEE_INVITEES,
        /**
         * Setting this will cause:
         * Officer can manage team settings
         */
        OFFICER_CAN_MANAGE_SETTINGS,
        /**
         * Setting this will cause:
         * Officer can't kick other members of the team
         */
        OFFICERS_CANNOT_KICK,
        ;
    }

    /**
     * Constructor order is icon, then the rights to invite, kick, manage settings, disband and see
     * joins. LEADER has every right. OFFICER can invite, kick and see joins. MEMBER has none.
     * Roles are also saved by name().
     */
    public enum TeamRole {
        LEADER('\uA000', true, true, true, true, true),
        OFFICER('\uA001', true, true, false, false, true),
        MEMBER('\uA002', false, false, false, false, false);
        private final Character icon;
        private final boolean canInvite;
        private final boolean canKick;
        private final boolean canManageSettings;
        private final boolean canDisbandTeam;
        private final boolean canSeePlayerJoin;

        TeamRole(Character icon, boolean canInvite, boolean canKick, boolean canManageSettings, boolean canDisbandTeam, boolean canSeePlayerJoin) {
            this.icon = icon;
            this.canInvite = canInvite;
            this.canKick = canKick;
            this.canManageSettings = canManageSettings;
            this.canDisbandTeam = canDisbandTeam;
            this.canSeePlayerJoin = canSeePlayerJoin;
        }

        public Character getIcon() {
            return icon;
        }

        public boolean canInvite() {
            return canInvite;
        }

        public boolean canKick() {
            return canKick;
        }

        public boolean canManageSettings() {
            return canManageSettings;
        }

        public boolean canDisbandTeam() {
            return canDisbandTeam;
        }

        public boolean canSeePlayerJoin() {
            return canSeePlayerJoin;
        }
    }
}
