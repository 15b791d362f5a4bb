package io.github.melrotra.kcounter;

import io.github.melrotra.kcounter.player.HitboxEntity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.fml.ModLoader;

/** Drives the booted host stand-in for the tests: worlds, players, ticks and server configs. */
final class Game {
    private Game() {}

    /**
     * Every helper starts here, so ModLoader.load must be harmless when repeated.
     */
    static Minecraft mc() {
        ModLoader.load();
        return Minecraft.m_91087_();
    }

    static MinecraftServer server() { return mc().getSingleplayerServer(); }

    /** A new world joined by the local player, then by the remote players; returns them in that order. */
    static List<ServerPlayer> start(String local, String... remotes) {
        try {
            return start(Files.createTempDirectory("world"), local, remotes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the world in this folder, joined by the local player, then by the remote players. */
    static List<ServerPlayer> start(Path worldDir, String local, String... remotes) {
        // The previous world is stopped so each test starts with fresh players and entities.
        if (mc().getSingleplayerServer() != null) mc().stopWorld();
        ServerPlayer first = mc().startWorld(worldDir, local);
        List<ServerPlayer> players = new java.util.ArrayList<>(List.of(first));
        for (String r : remotes) players.add(mc().joinRemote(r));
        // Tests look up hitbox parts right after start, so these six ticks must give them time to
        // appear.
        tick(6);
        return players;
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) mc().runTick();
    }

    /** Writes the [General] entries of the server config and reloads it, as an edited file is. */
    static void serverConfig(String general) {
        try {
            // The whole file is rewritten, so entries left out return to their defaults and each
            // call replaces the previous one.
            Files.writeString(server().serverConfigDir().resolve("vickyeskillcounter-server.toml"), "[General]\n" + general + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server().reloadConfigs();
    }

    /** Writes the [Overlay] entries of the client config and reloads it; "" restores the defaults. */
    static void clientConfig(String overlay) {
        try {
            Path dir = net.minecraftforge.fml.loading.FMLEnvironment.gameDir().resolve("config");
            // Same as the server file: the whole [Overlay] section is replaced on each call.
            Files.writeString(dir.resolve("vickyeskillcounter-client.toml"), "[Overlay]\n" + overlay + "\n");
            net.minecraftforge.fml.config.ConfigTracker.INSTANCE.reloadConfigs(net.minecraftforge.fml.config.ModConfig.Type.CLIENT, dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Renders one frame and returns its draws. */
    static List<com.mojang.blaze3d.systems.FrameLog.Draw> frame() {
        mc().renderFrame();
        return com.mojang.blaze3d.systems.FrameLog.draws();
    }

    /** The client's copy of a server entity. */
    static net.minecraft.world.entity.Entity client(net.minecraft.world.entity.Entity e) { return mc().f_91073_.m_6815_(e.m_19879_()); }

    static ServerPlayer player(String name) { return server().m_6846_().getPlayerByName(name); }

    static HitboxEntity part(Player owner, HitboxEntity.Region region) {
        // Removed parts are skipped; orElseThrow fails the test when the owner has no live part in
        // that region.
        return server().overworld().getAllEntities().stream()
                .filter(e -> e instanceof HitboxEntity h && h.getOwner() == owner && h.getRegion() == region && !e.isRemoved())
                .map(e -> (HitboxEntity) e).findFirst().orElseThrow();
    }

    static void arm(Player p) { p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD)); }

    /** The attacker hits the victim's torso part until it has dealt the given number of hits. */
    static void hit(Player attacker, Player victim, int times) {
        // Hits land on the torso part, not the player, so damage always goes through the hitbox
        // path.
        for (int i = 0; i < times; i++) attacker.attack(part(victim, HitboxEntity.Region.TORSO));
    }

    static <T> List<T> received(ServerPlayer p, Class<T> type) { return p.f_8906_.f_9742_.receivedOf(type); }

    /** The player types a chat line (a command); returns the chat lines it got back. */
    static List<String> say(ServerPlayer p, String line) {
        // Only lines that arrive after this call are returned.
        int before = p.f_8906_.f_9742_.chat().size();
        p.chat(line);
        List<net.minecraft.network.chat.Component> chat = p.f_8906_.f_9742_.chat();
        return chat.subList(before, chat.size()).stream().map(net.minecraft.network.chat.Component::getString).toList();
    }
}
