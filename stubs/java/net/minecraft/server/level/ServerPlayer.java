// Stand-in for the host (Minecraft 1.20.1): a player on the server, with its connection; it can type chat and commands.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) m_9236_(); }

    /** sendSystemMessage: a chat line to this player. */
    public void m_213846_(Component message) {
        if (f_8906_ == null) return;
        f_8906_.f_9742_.receive(message);
        if (f_8906_.f_9742_.isLocal()) net.minecraft.client.Minecraft.m_91087_().receiveSystemChat(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, serverLevel(), f_8924_);
    }

    /** What the player types in chat: a line starting with "/" runs as a command, anything else goes to everyone. */
    public void chat(String line) {
        if (line.startsWith("/")) {
            f_8924_.getCommands().performPrefixedCommand(createCommandSourceStack(), line);
        } else {
            // No ServerChatEvent is posted here, unlike Forge, so handlers cannot change or cancel
            // the line.
            Component msg = Component.m_237113_("<" + m_6302_() + "> " + line);
            f_8924_.m_6846_().m_11314_().forEach(p -> p.m_213846_(msg));
        }
    }
}
