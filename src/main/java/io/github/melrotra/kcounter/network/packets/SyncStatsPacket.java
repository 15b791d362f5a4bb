/*
 * Sends one player's kill, death and assist totals to the client, which stores them through
 * ClientStatsCache.update keyed by playerId. The payload is the player UUID followed by three
 * ints, written and read in the same order.
 */
package io.github.melrotra.kcounter.network.packets;

import io.github.melrotra.kcounter.client.ClientStatsCache;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncStatsPacket (UUID playerId, int kills, int deaths, int assists) {

    public static void encode(SyncStatsPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.playerId);
        buf.writeInt(pkt.kills);
        buf.writeInt(pkt.deaths);
        buf.writeInt(pkt.assists);
    }

    public static SyncStatsPacket decode(FriendlyByteBuf buf) {
        // Reads into locals in write order before building the record; swapping two of the int
        // reads would silently exchange kills, deaths or assists.
        UUID playerId = buf.m_130259_();
        int kills = buf.readInt();
        int deaths = buf.readInt();
        int assists = buf.readInt();
        return new SyncStatsPacket(playerId, kills, deaths, assists);
    }

    public static void handle(SyncStatsPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        ctxSupplier.get().enqueueWork(() -> {
            ClientStatsCache.update(pkt.playerId, pkt.kills, pkt.deaths, pkt.assists);
        });
        ctxSupplier.get().setPacketHandled(true);
    }

}
