/*
 * Copies four server config values to the client, where handle gives the whole packet to
 * ClientConfigCache.update on the game thread. The payload is two booleans, an int, then the
 * KillCamSpectateLineUp value.
 */
package io.github.melrotra.kcounter.network.packets;

import io.github.melrotra.kcounter.KillCounterConfig;
import io.github.melrotra.kcounter.client.ClientConfigCache;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncConfigsPacket(
        boolean waitForUserIntervention,
        boolean dimBeforeSwitchingCamera,
        int dimTimeTicks,
        KillCounterConfig.ServerConfig.KillCamSpectateLineUp spectateLineUpOnKillCam
) {
    // Encode: write fields to buffer
    public static void encode(SyncConfigsPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.waitForUserIntervention);
        buf.writeBoolean(pkt.dimBeforeSwitchingCamera);
        buf.writeInt(pkt.dimTimeTicks);
        buf.m_130068_(pkt.spectateLineUpOnKillCam);
    }

    // Decode: read fields from buffer
    public static SyncConfigsPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so listing the reads in record
        // component order reads them in the order encode wrote them.
        return new SyncConfigsPacket(
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readInt(),
                buf.m_130066_(KillCounterConfig.ServerConfig.KillCamSpectateLineUp.class)
        );
    }

    // Handle: apply config on client
    public static void handle(SyncConfigsPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        ctxSupplier.get().enqueueWork(() -> {
            // Update client-side cache / config
            ClientConfigCache.update(pkt);
        });
        // The packet is marked handled at once; the cache update itself runs later from the queue.
        ctxSupplier.get().setPacketHandled(true);
    }
}
