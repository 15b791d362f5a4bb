// Stand-in for the host (Minecraft 1.20.1): the integrated server: one level, its players, commands, ticks, saving.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final List<Component> consoleLog = new ArrayList<>();
    /**
     * Only one level here; Minecraft also has the Nether and the End, each its own ServerLevel.
     */
    private ServerLevel overworld;
    private Commands commands;
    private int tickCount;

    private MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    /**
     * Starts a server on a world folder: the server configs load from its serverconfig/ folder,
     * the level is created with its capabilities and reads back their saved state, and the
     * commands are built.
     */
    public static MinecraftServer start(Path worldDir) {
        // No ServerStartingEvent or ServerStartedEvent is posted here, unlike Forge; stopServer
        // likewise posts no stopping events.
        MinecraftServer server = new MinecraftServer(worldDir);
        ServerLifecycleHooks.setCurrentServer(server);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, server.serverConfigDir());
        server.overworld = new ServerLevel();
        try {
            CompoundTag caps = NbtIo.read(server.levelCapsFile());
            if (caps != null) server.overworld.deserializeCaps(caps);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.commands = new Commands();
        return server;
    }

    public Path getWorldDir() { return worldDir; }

    public Path serverConfigDir() { return worldDir.resolve("serverconfig"); }

    private Path levelCapsFile() { return worldDir.resolve("data").resolve("capabilities.dat"); }

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() { return commands; }

    /** The server console as a command source. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, overworld, this);
    }

    /** What the console was told. */
    public List<Component> consoleLog() { return consoleLog; }

    public void logConsole(Component message) { consoleLog.add(message); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** getProfileCache */
    public GameProfileCache m_129927_() { return profileCache; }

    /** Work for the server thread; it runs at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One tick: queued work, ServerTickEvent START, every entity, ServerTickEvent END. */
    public void tickServer() {
        tickCount++;
        for (Runnable r = tasks.poll(); r != null; r = tasks.poll()) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Re-reads the server configs (ModConfigEvent.Reloading), as an edited config file does. */
    public void reloadConfigs() {
        ConfigTracker.INSTANCE.reloadConfigs(ModConfig.Type.SERVER, serverConfigDir());
    }

    public void saveAll() {
        playerList.saveAll();
        try {
            NbtIo.write(overworld.serializeCaps(), levelCapsFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves, logs every player out and unloads the server configs. */
    public void stopServer() {
        saveAll();
        new java.util.ArrayList<>(playerList.m_11314_()).forEach(playerList::remove);
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
