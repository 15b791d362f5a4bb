// Stand-in for the host (Minecraft 1.20.1 with Forge): the game's start; it loads the mods, then plays one short example match and prints what the players and the client saw.
package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.mojang.blaze3d.systems.FrameLog;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;

/**
 * Loads the mods, prints their event subscribers and network channels, then scripts a three-player
 * match in a new save folder (team commands, a kill through a hitbox part, the kill cam, the
 * respawn, the tab list and one HUD frame) and prints what the frame log recorded; Minecraft's own
 * client entry point instead parses launch options and runs the game loop until the player quits.
 */
public class Main {
    private static final Minecraft MC = Minecraft.m_91087_();

    /**
     * The arguments are ignored here, whereas the real entry point reads launch options such as
     * the username and game directory from them.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("== Booting the host stand-in (Minecraft 1.20.1, Forge), game folder " + FMLEnvironment.gameDir());
        ModLoader.load().forEach(m -> System.out.println("Mod " + m.modId() + " (" + m.instance().getClass().getName() + "), "
                + m.subscribers().size() + " event subscribers"));
        NetworkRegistry.channels().forEach(c -> System.out.println("Channel " + c.getName() + ": " + c.messages().values().stream()
                .map(Class::getSimpleName).collect(Collectors.joining(", "))));

        Path world = FMLEnvironment.gameDir().resolve("saves").resolve("match-" + System.currentTimeMillis());
        Files.createDirectories(world);
        ServerPlayer ana = MC.startWorld(world, "Ana");
        ServerPlayer ben = MC.joinRemote("Ben"), cal = MC.joinRemote("Cal");
        ben.m_6034_(0, 0, 3);
        cal.m_6034_(1, 0, 3);
        System.out.println("\n== Ana (this client), Ben and Cal log in");
        ticks(6);
        type(ben, "/kc_team create Wolves ff0000 RED_FOX");
        type(ben, "/kc_team invite Cal");
        type(cal, "/kc_team accept Wolves");

        System.out.println("\n== Ben hits Ana through her torso hitbox, Cal lands the killing blow with a diamond sword");
        cal.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
        Entity torso = hitboxOf(ana, 0.7);
        ben.attack(torso);
        System.out.println("Ana's health after Ben's hit: " + ana.m_21223_());
        while (ana.m_6084_()) cal.attack(torso);
        System.out.println("Ana's health after Cal's hits: " + ana.m_21223_());
        ticks(1);
        MC.renderFrame();
        print("Kill banner on Ana's HUD", FrameLog.draws(), d -> d.y() >= 40 && d.y() <= 75 && !d.kind().equals("lineBox"));

        System.out.println("\n== Kill cam: " + MC.f_91080_ + ", camera on " + MC.f_91075_.m_7755_().getString());
        List<FrameLog.Draw> frame = List.of();
        while (frame.stream().noneMatch(d -> d.text().startsWith("KillCam"))) {
            MC.renderFrame();
            frame = FrameLog.draws();
        }
        int from = frame.indexOf(frame.stream().filter(d -> d.text().startsWith("KillCam")).findFirst().orElseThrow());
        print("Its panel, the first frame after the dimming (texts, items and faces)", frame.subList(from, frame.size()),
                d -> !d.kind().equals("fill"));

        FrameLog.Draw respawn;
        int waited = 0;
        do {
            ticks(1);
            waited++;
            MC.renderFrame();
            respawn = FrameLog.draws().stream().filter(d -> d.text().equals("Respawn")).findFirst().orElseThrow();
        } while (respawn.color() != 0xFFFFFFFF);
        System.out.println("\n== After " + waited + " ticks the countdown ends; clicking Respawn at " + respawn.x() + ", " + respawn.y());
        MC.click(respawn.x() + 2, respawn.y() + 2);
        ticks(2);
        System.out.println("Screen: " + MC.f_91080_ + "; Ana respawned: " + (MC.getServerPlayer() != ana) + ", health " + MC.getServerPlayer().m_21223_());
        MC.renderFrame();
        print("Her restored stats on the HUD", FrameLog.draws(), d -> d.kind().equals("text") && d.text().matches("(Kills|Assists|Deaths): \\d+"));

        System.out.println("\n== Each player's stats as the client holds them (custom tab list; per row: name, kills, assists, deaths)");
        MC.f_91066_.f_92099_.setDown(true);
        MC.renderFrame();
        MC.f_91066_.f_92099_.setDown(false);
        Map<Integer, String> rows = new TreeMap<>();
        FrameLog.draws().stream().filter(d -> d.kind().equals("text") && d.y() >= 10 && d.x() > 100)
                .sorted(Comparator.comparing(FrameLog.Draw::y).thenComparing(FrameLog.Draw::x))
                .forEach(d -> rows.merge((int) ((d.y() - 10) / 25), d.text(), (a, b) -> a + " " + b));
        rows.values().forEach(r -> System.out.println("  " + r));

        System.out.println("\n== One HUD frame of Ana");
        System.out.print(MC.renderFrame());
        MC.stopWorld();
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) MC.runTick();
    }

    /** The player types a command; what came back to them is printed. */
    private static void type(ServerPlayer p, String line) {
        int before = p.f_8906_.f_9742_.chat().size();
        p.chat(line);
        List<Component> chat = p.f_8906_.f_9742_.chat();
        chat.subList(before, chat.size()).forEach(c -> System.out.println("<" + p.m_6302_() + "> " + line + "  ->  " + c.getString().replace('\n', ' ')));
    }

    /** The part of a player's hitbox (an entity of another type on the player's body) at that height above the feet. */
    private static Entity hitboxOf(Player owner, double height) {
        return owner.m_9236_().m_6443_(Entity.class, owner.m_20191_(), e -> !(e instanceof Player)).stream()
                .min(Comparator.comparingDouble(e -> Math.abs(e.m_20186_() - owner.m_20186_() - height))).orElseThrow();
    }

    private static void print(String title, List<FrameLog.Draw> draws, Predicate<FrameLog.Draw> keep) {
        System.out.println("\n== " + title);
        draws.stream().filter(keep).forEach(d -> System.out.println("  " + d));
    }
}
