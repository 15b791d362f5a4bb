/*
 * Sends the team list to the client, which passes it to ClientStatsCache.updateTeams on the game
 * thread. After a leading team count, each team is written as id, name, ARGB color, icon,
 * friendly-fire flag, then a member count followed by that many member UUIDs.
 */
package io.github.melrotra.kcounter.network.packets;

import io.github.melrotra.kcounter.client.ClientStatsCache;
import io.github.melrotra.kcounter.teams.Team;
import io.github.melrotra.kcounter.teams.TeamCommands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncTeamPacket(List<Team> teams) {

    public static void encode(SyncTeamPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.teams.size());
        for (Team team : pkt.teams) {
            buf.m_130077_(team.getId());
            buf.m_130070_(team.getName());
            buf.writeInt(team.getColorARGB());
            buf.m_130068_(team.getAvaIcon());
            buf.writeBoolean(team.isFriendlyFire());
            buf.writeInt(team.getMembers().size());
            // The member count comes right before the members so decode knows how many UUIDs
            // belong to this team before the next team starts.
            team.getMembers().forEach(buf::m_130077_);
        }
    }

    public static SyncTeamPacket decode(FriendlyByteBuf buf) {
        int teamCount = buf.readInt();
        ArrayList<Team> teams = new ArrayList<>();
        for (int i = 0; i < teamCount; i++) {
            UUID id= buf.m_130259_();
            String name =  buf.m_130277_();
            int colorARGB = buf.readInt();
            TeamCommands.AvaIco icon = buf.m_130066_(TeamCommands.AvaIco.class);
            boolean friendlyFire = buf.readBoolean();
            // The team is built from its scalar fields first, and members are added one at a time
            // afterwards because they follow in the stream; a zero count yields a team with no
            // members.
            Team team = new Team(id, name, colorARGB, icon, friendlyFire);
            int memberCount = buf.readInt();
            for (int j = 0; j < memberCount; j++) {
                team.addMember(buf.m_130259_());
            }
            teams.add(team);
        }
        return new SyncTeamPacket(teams);
    }

    public static void handle(SyncTeamPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        ctxSupplier.get().enqueueWork(() -> {
            ClientStatsCache.updateTeams(pkt.teams);
        });
        ctxSupplier.get().setPacketHandled(true);
    }

}
