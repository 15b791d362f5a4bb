/*
 * Drives the /kc_team command tree through Game.say, whose returned strings are the replies
 * checked, and reads team state through TeamCommands.getLevelCap. The tests cover create, list,
 * leave and disband; invites, joins and kicks; settings, roles and permission overrides; sync to
 * clients and saving with the world; loading hand-built NBT; friendly fire on hits; and Brigadier
 * argument errors. Players are looked up by name through Game.player on every call.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melrotra.kcounter.client.ClientStatsCache;
import io.github.melrotra.kcounter.network.packets.SyncTeamPacket;
import io.github.melrotra.kcounter.player.HitboxEntity;
import io.github.melrotra.kcounter.teams.Team;
import io.github.melrotra.kcounter.teams.TeamCommands;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class TeamsTest {
    private static List<String> say(String player, String command) { return Game.say(Game.player(player), command); }

    /**
     * Returns null when the player has no team.
     */
    private static Team teamOf(String player) { return TeamCommands.getLevelCap(Game.player(player)).getTeamForPlayer(Game.player(player)).orElse(null); }

    @Test
    void createListLeaveAndDisband() {
        Game.start("Ada", "Ben", "Cal");
        Game.serverConfig("killCountTypes = [\"MOBS\"]");
        assertEquals(List.of("Created team Reds"), say("Ben", "/kc_team create Reds ff0000 RED_FOX"));
        assertEquals(List.of("You cannot create a team while in a team."), say("Ben", "/kc_team create Blues 0000ff VAMPS"));
        // The name check ignores case, so "reds" collides with "Reds".
        assertEquals(List.of("A team with that name already exists."), say("Cal", "/kc_team create reds 00ff00 VAMPS"));
        // A command from the server's own source is refused, and the refusal is the first entry of
        // consoleLog.
        Game.server().getCommands().performPrefixedCommand(Game.server().createCommandSourceStack(), "/kc_team create Cons ffffff VAMPS");
        assertEquals("Only players can run this command.", Game.server().consoleLog().get(0).getString());

        say("Ben", "/kc_team invite Cal");
        say("Cal", "/kc_team accept Reds");
        Game.arm(Game.player("Cal"));
        Zombie z = CountingTest.zombie();
        // Three attacks by the armed Cal are expected to kill the zombie; with killCountTypes set
        // to MOBS, that shows as Cal's kill of 1 in the list below.
        for (int i = 0; i < 3; i++) Game.player("Cal").attack(z);
        say("Ada", "/kc_team create Blues 0000ff VAMPS");
        Game.tick(1);
        // Reds, created first, comes before Blues, with an empty line between them. Within Reds,
        // Cal, who joined later, is listed before the creator Ben.
        assertEquals(List.of("\uE000  Reds", "  - \uA002  Cal §cK§r/§aA§r/§bD§r: §c1§r/§a0§r/§b0", "  - \uA000  Ben §cK§r/§aA§r/§bD§r: §c0§r/§a0§r/§b0",
                "", "\uE002  Blues", "  - \uA000  Ada §cK§r/§aA§r/§bD§r: §c0§r/§a0§r/§b0"), say("Ada", "/kc_team list"));

        // Ada was the only member of Blues, so leaving removes the team: findTeamByName finds
        // nothing right after.
        assertEquals(List.of("Left team Blues"), say("Ada", "/kc_team leave"));
        assertEquals(List.of("You are not in a team."), say("Ada", "/kc_team leave"));
        assertTrue(TeamCommands.getLevelCap(Game.player("Ada")).findTeamByName("Blues").isEmpty());
        assertEquals(List.of("You dont have the permission to perform this task."), say("Cal", "/kc_team disband"));
        assertEquals(List.of("Disbanded team Reds"), say("Ben", "/kc_team disband"));
        assertEquals(null, teamOf("Cal"));
    }

    /** The click action of the chat part with this text in the line. */
    private static String click(Component line, String text) {
        return line.getSiblings().stream().filter(c -> c.getString().equals(text)).findFirst().orElseThrow().getStyle().getClickEvent().getValue();
    }

    @Test
    void inviteAcceptJoinDeclineAndKick() {
        Game.start("Dot", "Eli", "Fin", "Gil");
        say("Eli", "/kc_team create Owls ff8800 CREEPERS");
        assertEquals(List.of("Invited Fin to Owls"), say("Eli", "/kc_team invite Fin"));
        assertEquals(List.of("Fin is already invited."), say("Eli", "/kc_team invite Fin"));
        List<Component> finChat = Game.player("Fin").f_8906_.f_9742_.chat();
        Component invite = finChat.get(finChat.size() - 1);
        // Both sides use RUN_COMMAND, so in effect only the value is compared: the ACCEPT button
        // must run /kc_team accept Owls.
        assertEquals(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/kc_team accept Owls"), new ClickEvent(ClickEvent.Action.RUN_COMMAND, click(invite, "[ACCEPT]")));
        assertTrue(say("Fin", "/kc_team pending").get(0).contains("Pending invite from Owls[ACCEPT]"));
        // The command is taken from the button itself, so the test proves the button works and not
        // only that its text matches.
        assertEquals(List.of("You joined team Owls"), say("Fin", click(invite, "[ACCEPT]")));
        assertEquals("Fin joined your team.", Game.player("Eli").f_8906_.f_9742_.chat().get(Game.player("Eli").f_8906_.f_9742_.chat().size() - 1).getString());
        assertEquals(List.of("Fin is already in the team."), say("Eli", "/kc_team invite Fin"));
        assertEquals(List.of("You dont have the permission to perform this task."), say("Fin", "/kc_team invite Gil"));

        say("Dot", "/kc_team create Bats 112233 VAMPS");
        say("Eli", "/kc_team invite Dot");
        // Dot already leads Bats, so joining is refused, yet accepting an invite succeeds and
        // Bats, which only Dot was in, is gone afterwards.
        assertEquals(List.of("You are already in a team."), say("Dot", "/kc_team join Owls"));
        assertEquals(List.of("You joined team Owls"), say("Dot", "/kc_team accept Owls"));
        assertTrue(TeamCommands.getLevelCap(Game.player("Dot")).findTeamByName("Bats").isEmpty());

        say("Eli", "/kc_team invite Gil");
        assertEquals(List.of("Invite declined for Owls"), say("Gil", "/kc_team decline Owls"));
        assertEquals(List.of("You have no pending invites..."), say("Gil", "/kc_team pending"));
        assertEquals(List.of("You are not invited to that team. Ask a member to /kc_team invite Owls <you>"), say("Gil", "/kc_team join Owls"));

        var dispatcher = Game.server().getCommands().getDispatcher();
        // Kick suggestions for Eli list only the other members, Fin and Dot, compared as a set
        // since order is not fixed.
        var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse("kc_team kick ", Game.player("Eli").createCommandSourceStack())).join();
        assertEquals(Set.of("Fin", "Dot"), Set.copyOf(suggestions.getList().stream().map(x -> x.getText()).toList()));
        assertEquals(List.of("You cannot kick yourself..."), say("Eli", "/kc_team kick Eli"));
        assertEquals(List.of("Gil is not in the team."), say("Eli", "/kc_team kick Gil"));
        assertEquals(List.of("You dont have the permission to perform this task."), say("Fin", "/kc_team kick Dot"));
        assertEquals(List.of("Dot has been kicked from the team."), say("Eli", "/kc_team kick Dot"));
        assertEquals(null, teamOf("Dot"));
    }

    @Test
    void settingsChangeTheTeamOnlyForThoseAllowed() {
        Game.start("Hux", "Ian", "Jo");
        say("Ian", "/kc_team create Foxes 00ff00 RED_FOX");
        say("Ian", "/kc_team invite Jo");
        say("Jo", "/kc_team accept Foxes");
        // Jo is only a member, so the parse fails at position 8, just after "kc_team ". A two-word
        // name fails at 26, where the extra word "Foxes" begins.
        assertEquals(List.of("Incorrect argument for command at position 8: kc_team <--[HERE]"), say("Jo", "/kc_team settings name Mine"));
        assertEquals(List.of("Incorrect argument for command at position 26: kc_team settings name Red <--[HERE]"), say("Ian", "/kc_team settings name Red Foxes"));
        say("Hux", "/kc_team create Owls 0000ff VAMPS");
        assertEquals(List.of("A team with that name already exists."), say("Ian", "/kc_team settings name owls"));
        assertEquals(List.of("Team name changed to: RedFoxes"), say("Ian", "/kc_team settings name RedFoxes"));
        say("Ian", "/kc_team settings color 255");
        say("Ian", "/kc_team settings friendlyFire true");
        say("Ian", "/kc_team settings icon HOLLOWS");
        Team t = teamOf("Ian");
        assertEquals(List.of("RedFoxes", 255, true, TeamCommands.AvaIco.HOLLOWS), List.of(t.getName(), t.getColorARGB(), t.isFriendlyFire(), t.getAvaIcon()));

        // With OFFICER_CAN_MANAGE_SETTINGS, Jo as OFFICER may change friendly fire but still may
        // not transfer leadership. After the transfer, Ian drops to OFFICER.
        assertEquals(List.of("Override added."), say("Ian", "/kc_team settings override add OFFICER_CAN_MANAGE_SETTINGS"));
        assertEquals(List.of("Override already exists."), say("Ian", "/kc_team settings override add OFFICER_CAN_MANAGE_SETTINGS"));
        assertEquals(List.of("Overrides: OFFICER_CAN_MANAGE_SETTINGS"), say("Ian", "/kc_team settings override list"));
        assertEquals(List.of("There can only be one leader per team"), say("Ian", "/kc_team settings role Jo LEADER"));
        assertEquals(List.of("Changed role successfully"), say("Ian", "/kc_team settings role Jo OFFICER"));
        assertEquals(List.of("Team friendly fire updated."), say("Jo", "/kc_team settings friendlyFire false"));
        assertEquals(List.of("Only the current leader can transfer leadership."), say("Jo", "/kc_team settings leader Jo"));
        assertEquals(List.of("Override removed."), say("Ian", "/kc_team settings override remove OFFICER_CAN_MANAGE_SETTINGS"));
        assertEquals(List.of("Leadership transferred."), say("Ian", "/kc_team settings leader Jo"));
        // t was read before these commands yet must show the new roles, so the test relies on
        // teamOf returning the live Team, not a copy.
        assertEquals(List.of(Team.TeamRole.OFFICER, Team.TeamRole.LEADER), List.of(t.getRole(Game.player("Ian").m_20148_()), t.getRole(Game.player("Jo").m_20148_())));
        say("Jo", "/kc_team invite Hux");
        assertEquals(List.of("All invites cleared."), say("Jo", "/kc_team settings clearInvites"));
        assertTrue(t.getInvitedMembers().isEmpty());
    }

    @Test
    void permissionOverridesWidenAndNarrowWhatRolesMayDo() {
        Game.start("Kai", "Lea", "Max", "Ned");
        say("Lea", "/kc_team create Moths 123456 SNOW_FOX");
        say("Lea", "/kc_team invite Max");
        say("Max", "/kc_team accept Moths");
        // MEMBERS_CAN_INVITE lets the member Max invite. Once MEMBER_CAN_SEE_INVITEES is added,
        // Max is also expected to get the join notice.
        say("Lea", "/kc_team settings override add MEMBERS_CAN_INVITE");
        assertEquals(List.of("Invited Ned to Moths"), say("Max", "/kc_team invite Ned"));
        say("Lea", "/kc_team settings override add MEMBER_CAN_SEE_INVITEES");
        say("Ned", "/kc_team accept Moths");
        assertEquals("Ned joined your team.", Game.player("Max").f_8906_.f_9742_.chat().get(Game.player("Max").f_8906_.f_9742_.chat().size() - 1).getString());
        say("Lea", "/kc_team settings role Max OFFICER");
        // OFFICERS_CANNOT_KICK removes the kick from officers only; the leader can still kick.
        say("Lea", "/kc_team settings override add OFFICERS_CANNOT_KICK");
        assertEquals(List.of("You dont have the permission to perform this task."), say("Max", "/kc_team kick Ned"));
        assertEquals(List.of("Ned has been kicked from the team."), say("Lea", "/kc_team kick Ned"));
    }

    @Test
    void everyChangeReachesClientsAndTeamsComeBackFromTheWorld() throws Exception {
        Path world = Files.createTempDirectory("world");
        Game.start(world, "Oz", "Pia", "Rex");
        int before = Game.received(Game.player("Oz"), SyncTeamPacket.class).size();
        say("Pia", "/kc_team create Wolves 445566 VAMPS");
        say("Pia", "/kc_team invite Oz");
        say("Pia", "/kc_team settings override add MEMBERS_CAN_INVITE");
        // Oz is only invited, not a member, yet each of Pia's three commands sends Oz one
        // SyncTeamPacket.
        assertEquals(3, Game.received(Game.player("Oz"), SyncTeamPacket.class).size() - before);
        say("Pia", "/kc_team invite Rex");
        say("Rex", "/kc_team accept Wolves");
        Game.tick(1);
        UUID pia = Game.player("Pia").m_20148_();
        assertEquals("Wolves", ClientStatsCache.getTeam(pia).orElseThrow().getName());

        Game.mc().stopWorld();
        // Started without the world path, the new world has no team. Restarting on world brings
        // Wolves back with its leader, the pending invite for Oz and the override.
        Game.start("Oz", "Pia");
        assertEquals(null, teamOf("Pia"));
        Game.mc().stopWorld();
        Game.start(world, "Oz", "Pia", "Rex");
        Team t = teamOf("Pia");
        assertEquals(List.of("Wolves", Team.TeamRole.LEADER, Set.of(Game.player("Oz").m_20148_()), Set.of(Team.Overrides.MEMBERS_CAN_INVITE)),
                List.of(t.getName(), t.getRole(pia), t.getInvitedMembers(), t.getOverrides()));
        assertEquals("Wolves", ClientStatsCache.getTeam(pia).orElseThrow().getName());
        var dispatcher = Game.server().getCommands().getDispatcher();
        var kick = dispatcher.getCompletionSuggestions(dispatcher.parse("kc_team kick ", Game.player("Pia").createCommandSourceStack())).join();
        // Only Rex is suggested: Oz is still just invited and Pia is the one kicking.
        assertEquals(List.of("Rex"), kick.getList().stream().map(x -> x.getText()).toList());
    }

    @Test
    void aSavedPlayerInTwoTeamsLoadsInTheFirstOnlyAndAMissingIconTakesTheFirst() throws Exception {
        Path world = Files.createTempDirectory("world");
        UUID both = UUID.randomUUID(), other = UUID.randomUUID();
        // Hand-built data: both leads Larks and is also added to Crows, which has a null icon. The
        // NBT is written under the capability key into data/capabilities.dat before the start
        // reads it.
        Team first = new Team(UUID.randomUUID(), both, "Larks", 0xFF0000, TeamCommands.AvaIco.RED_FOX, false);
        Team second = new Team(UUID.randomUUID(), other, "Crows", 0x00FF00, null, false);
        second.addMember(both);
        ListTag teams = new ListTag();
        teams.add(first.toNbt());
        teams.add(second.toNbt());
        CompoundTag cap = new CompoundTag();
        cap.m_128365_("teams", teams);
        CompoundTag caps = new CompoundTag();
        caps.m_128365_("vickyeskillcounter:level_team", cap);
        NbtIo.write(caps, world.resolve("data/capabilities.dat"));
        Game.start(world, "Quin");
        var cap2 = TeamCommands.getLevelCap(Game.player("Quin"));
        // both stays only in Larks, the first team in the list, and the missing icon of Crows
        // becomes RED_FOX, the first constant named in the enum error below.
        assertEquals(Set.of(both), cap2.findTeamByName("Larks").orElseThrow().getMembers());
        assertEquals(Set.of(other), cap2.findTeamByName("Crows").orElseThrow().getMembers());
        assertEquals(TeamCommands.AvaIco.RED_FOX, cap2.findTeamByName("Crows").orElseThrow().getAvaIcon());
        assertEquals(1, Game.received(Game.player("Quin"), SyncTeamPacket.class).size());
    }

    @Test
    void teammatesHitThroughHitboxesOnlyHurtWithFriendlyFire() {
        Game.start("Rae", "Sid", "Tom");
        say("Sid", "/kc_team create Elks 778899 HOLLOWS");
        say("Sid", "/kc_team invite Tom");
        say("Tom", "/kc_team accept Elks");
        ServerPlayer sid = Game.player("Sid"), tom = Game.player("Tom"), rae = Game.player("Rae");
        // Each hit is expected to lower Tom's m_21223_ value by 1 only when it lands. A teammate's
        // hit leaves 20, Rae's gives 19, the team's friendlyFire gives 18, and the config's
        // allowFriendlyFire alone gives 17.
        Game.hit(sid, tom, 1);
        assertEquals(20f, tom.m_21223_());
        Game.hit(rae, tom, 1);
        assertEquals(19f, tom.m_21223_());
        say("Sid", "/kc_team settings friendlyFire true");
        Game.hit(sid, tom, 1);
        assertEquals(18f, tom.m_21223_());
        say("Sid", "/kc_team settings friendlyFire false");
        Game.serverConfig("allowFriendlyFire = true");
        Game.hit(sid, tom, 1);
        assertEquals(17f, tom.m_21223_());
    }

    @Test
    void wrongArgumentsFailAsBrigadierReportsThem() {
        Game.start("Uma", "Vic");
        // Positions count from after the slash: "kc_team create Yaks 0000ff " is 27 characters, so
        // 27 is where FOX starts. In the next case, 20 is the start of the color argument, where
        // the leading # stops parsing.
        assertEquals(List.of("Enum constant must be one of [RED_FOX, CREEPERS, VAMPS, YELLOW_CREEPERS, SCULK_CREEPERS, SNOW_FOX, HOLLOWS], found FOX at position 27: kc_team create Yaks 0000ff <--[HERE]"),
                say("Vic", "/kc_team create Yaks 0000ff FOX"));
        assertEquals(List.of("Expected whitespace to end one argument, but found trailing data at position 20: kc_team create Yaks <--[HERE]"),
                say("Vic", "/kc_team create Yaks #0000ff VAMPS"));
        say("Vic", "/kc_team create Yaks 0000ff VAMPS");
        assertEquals(List.of("No player was found"), say("Vic", "/kc_team invite Nobody"));
        // The failed invite leaves the invite set empty.
        assertEquals(Set.of(), teamOf("Vic").getInvitedMembers());
    }
}
