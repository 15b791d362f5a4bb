// Stand-in for the host (Minecraft 1.20.1): who runs a command; feedback and failures go back to them as chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    /** The colour of failure messages. */
    public static final int FAILURE_RED = 0xFF5555;
    private final Entity entity;
    private final ServerLevel level;
    private final MinecraftServer server;

    public CommandSourceStack(Entity entity, ServerLevel level, MinecraftServer server) {
        this.entity = entity;
        this.level = level;
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /** getEntity: null for the console. */
    public Entity m_81373_() { return entity; }

    /** getPlayer: null when the source is not a player. */
    public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
    }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { send(message.get()); }

    /** sendFailure: the message in red. */
    public void m_81352_(Component message) {
        send(Component.m_237119_().m_7220_(message).m_130948_(Style.f_131099_.m_178520_(FAILURE_RED)));
    }

    private void send(Component message) {
        if (entity instanceof ServerPlayer p) p.m_213846_(message);
        else server.logConsole(message);
    }
}
