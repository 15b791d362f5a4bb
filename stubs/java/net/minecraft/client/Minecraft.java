// Stand-in for the host (Minecraft 1.20.1): the client: its player, level, camera, screen and HUD, the integrated server it runs, ticks and frames.
package net.minecraft.client;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.FrameLog;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** cameraEntity */
    public Entity f_91075_;
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** gui */
    public final Gui f_91065_ = new Gui();
    /** options */
    public final Options f_91066_ = new Options();

    private final Window window = new Window(427, 240);
    private final ResourceManager resourceManager = new ResourceManager();
    private final SkinManager skinManager = new SkinManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private MinecraftServer server;
    private ClientPacketListener connection;
    private boolean paused;

    /** getInstance */
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** setScreen: the old screen is told it was removed, the new one is initialised to the window. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        // The game replaces a null screen with the title screen when there is no level, or the
        // death screen for a dead player; here null stays null.
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    /** setCameraEntity */
    public void m_91118_(Entity entity) { f_91075_ = entity; }

    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }

    /** isPaused */
    public boolean m_91104_() { return paused; }

    /** getSkinManager */
    public SkinManager m_91109_() { return skinManager; }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** getConnection */
    public ClientPacketListener m_91403_() { return connection; }

    /** isLocalServer */
    public boolean m_91090_() { return server != null; }

    public MinecraftServer getSingleplayerServer() { return server; }

    /** The local player's server-side self. */
    public ServerPlayer getServerPlayer() {
        return connection == null ? null : connection.m_104910_().getPacketListener().player;
    }

    /** Work for the client thread; it runs at the start of the next client tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the integrated server on a world folder and joins it as the named player. */
    public ServerPlayer startWorld(Path worldDir, String playerName) {
        server = MinecraftServer.start(worldDir);
        Connection local = new Connection(playerName, true);
        f_91073_ = new ClientLevel();
        connection = new ClientPacketListener(local);
        ServerPlayer player = server.m_6846_().placeNewPlayer(local, new GameProfile(offlineUUID(playerName), playerName));
        syncLevel();
        return player;
    }

    /** Another player joins the integrated server (opened to LAN); their packets stay in their connection's log. */
    public ServerPlayer joinRemote(String playerName) {
        return server.m_6846_().placeNewPlayer(new Connection(playerName, false), new GameProfile(offlineUUID(playerName), playerName));
    }

    /** Stops the integrated server and leaves the world. */
    public void stopWorld() {
        m_91152_(null);
        server.stopServer();
        server = null;
        connection = null;
        f_91073_ = null;
        f_91074_ = null;
        f_91075_ = null;
        tasks.clear();
    }

    /** One game tick: the server (unless paused), then the client. */
    public void runTick() {
        if (server != null && !paused) server.tickServer();
        tick();
    }

    private void syncLevel() {
        LocalPlayer fresh = f_91073_.syncFrom(server.overworld(), getServerPlayer());
        if (fresh != null) {
            if (f_91075_ == null || f_91075_ == f_91074_ || f_91075_.isRemoved()) f_91075_ = fresh;
            f_91074_ = fresh;
        }
        connection.updatePlayerInfos(server.m_6846_().m_11314_());
    }

    /** One client tick: queued work, ClientTickEvent START, the level copies, the screen, ClientTickEvent END. */
    public void tick() {
        // The game's execute runs a task at once on the client thread outside a running task; here
        // every task waits for this loop.
        for (Runnable r = tasks.poll(); r != null; r = tasks.poll()) r.run();
        // The game pauses only in single player with the world not opened to LAN; here any pausing
        // screen pauses, even with remote players joined.
        paused = f_91080_ != null && f_91080_.m_7043_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null && server != null) {
            syncLevel();
            if (!paused) f_91073_.tickEntities();
        }
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A chat line reaches the client: ClientChatReceivedEvent, and unless cancelled, the chat box. */
    public void receiveSystemChat(Component message) {
        execute(() -> {
            ClientChatReceivedEvent event = new ClientChatReceivedEvent(message);
            if (!MinecraftForge.EVENT_BUS.post(event)) f_91065_.m_93076_().m_93785_(event.getMessage());
        });
    }

    /** A key press reaches the open screen. */
    public void pressKey(int keyCode) {
        if (f_91080_ != null) f_91080_.m_7933_(keyCode, 0, 0);
    }

    /** A left click reaches the open screen. */
    public void click(double x, double y) {
        if (f_91080_ != null) f_91080_.mouseClicked(x, y, 0);
    }

    /**
     * One frame, recorded in the frame log: the entities with their renderers (seen from the
     * camera), the HUD overlays with RenderGuiOverlayEvent.Pre and Post, then the screen.
     */
    public String renderFrame() {
        FrameLog.beginFrame();
        GuiGraphics gg = new GuiGraphics(this, renderBuffers.m_110104_());
        if (f_91073_ != null && f_91075_ != null) {
            entityRenderDispatcher.f_114358_.setup(f_91075_);
            var cam = entityRenderDispatcher.f_114358_.m_90583_();
            PoseStack pose = new PoseStack();
            for (Entity e : f_91073_.getAllEntities()) {
                if (e == f_91075_ || entityRenderDispatcher.m_114382_(e) == null) continue;
                if (!e.m_6000_(cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;
                // The game passes the entity's packed light and the real partial tick; this stub
                // uses full brightness and 1.
                entityRenderDispatcher.m_114384_(e, e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_,
                        e.m_146908_(), 1.0F, pose, renderBuffers.m_110104_(), 0xF000F0);
            }
            renderBuffers.m_110104_().m_109911_();
        }
        if (f_91074_ != null) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(gg, overlay.type()))) continue;
                FrameLog.overlay(overlay.type().id().getPath());
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gg, overlay.type()));
            }
        }
        if (f_91080_ != null) f_91080_.m_88315_(gg, 0, 0, 1.0F);
        return FrameLog.print();
    }
}
