// Stand-in for the host (Forge): who a packet goes to: one player, all, or a list of connections.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p.get().f_8906_.f_9742_));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> connectionsOf(ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()));
    public static final PacketDistributor<List<Connection>> NMLIST = new PacketDistributor<>(Supplier::get);

    private final Function<Supplier<T>, List<Connection>> targets;

    private PacketDistributor(Function<Supplier<T>, List<Connection>> targets) { this.targets = targets; }

    private static List<Connection> connectionsOf(List<ServerPlayer> players) {
        return players.stream().filter(p -> p.f_8906_ != null).map(p -> p.f_8906_.f_9742_).toList();
    }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input)); }

    public PacketTarget noArg() { return new PacketTarget(() -> targets.apply(() -> null)); }

    public record PacketTarget(Supplier<List<Connection>> connections) {
    }
}
