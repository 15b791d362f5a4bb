/*
 * A packet with no payload whose arrival tells the client to clear everything through
 * ClientStatsCache.clearAll.
 */
package io.github.melrotra.kcounter.network.packets;

import io.github.melrotra.kcounter.client.ClientStatsCache;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ClearAllStatsPacket() {

    /**
     * Nothing is written, so decode reads nothing and only builds a fresh instance.
     */
    public static void encode(ClearAllStatsPacket pkt, FriendlyByteBuf buf) {  }

    public static ClearAllStatsPacket decode(FriendlyByteBuf buf) {
        return new ClearAllStatsPacket();
    }

    public static void handle(ClearAllStatsPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        ctxSupplier.get().enqueueWork(ClientStatsCache::clearAll);
        ctxSupplier.get().setPacketHandled(true);
    }
}
