// Stand-in for the host (Forge): the mod channels; a connection is refused when a channel rejects the protocol version.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.add(channel);
        return channel;
    }

    public static List<SimpleChannel> channels() { return CHANNELS; }

    /** Client and server here run the same build: each side must accept the channel's own version. */
    public static void checkVersions() {
        for (SimpleChannel c : CHANNELS)
            if (!c.acceptsOwnVersion()) throw new IllegalStateException("Channel " + c.getName() + " refused the connection");
    }
}
