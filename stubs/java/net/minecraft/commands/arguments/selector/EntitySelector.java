// Stand-in for the host (Minecraft 1.20.1): a parsed player name (or @s), resolved against the online players.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public record EntitySelector(String name) {
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        // Only @s is a selector here, unlike Minecraft.
        ServerPlayer p = name.equals("@s") ? source.m_230896_() : source.getServer().m_6846_().getPlayerByName(name);
        if (p == null) throw new CommandSyntaxException(new LiteralMessage("No player was found"));
        return p;
    }
}
