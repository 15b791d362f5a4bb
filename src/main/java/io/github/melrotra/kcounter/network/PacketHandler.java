/*
 * Sets up one network channel and binds each packet class to a numeric id, together with its
 * encoder, decoder, handler and allowed direction. register() hands out ids from a counter in call
 * order, so both ends must register the same classes in the same order for the ids to match. Six
 * of the packets may only travel from server to client, and the kill-cam-finished packet is the
 * only one sent from client to server.
 */
package io.github.melrotra.kcounter.network;

import io.github.melrotra.kcounter.network.packets.AddKillBannerPacket;
import io.github.melrotra.kcounter.network.packets.ClearAllStatsPacket;
import io.github.melrotra.kcounter.network.packets.KillCamFinishedPacket;
import io.github.melrotra.kcounter.network.packets.KillCamPacket;
import io.github.melrotra.kcounter.network.packets.SyncConfigsPacket;
import io.github.melrotra.kcounter.network.packets.SyncStatsPacket;
import io.github.melrotra.kcounter.network.packets.SyncTeamPacket;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {

    /**
     * Both the client and the server acceptance tests compare against this exact string, so a peer
     * with any other value is refused when it connects.
     */
    private static final String PROTOCOL_VERSION = "2.0";

    /**
     * Channel name vickyeskillcounter:main, and the same version supplier and equality test are
     * used for both directions.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("vickyeskillcounter", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Starts at 0 and is post-incremented by each registration, so the seven packets get ids 0 to
     * 6 in the order they are listed below.
     */
    private static int packetId = 0;

    public static void register() {

        // The id is logged before the post-increment in the next call, so the printed number is
        // the one actually registered.
        log("Registering SyncStatsPacket at ID " + packetId);
        INSTANCE.registerMessage(
                packetId++,
                SyncStatsPacket.class,
                SyncStatsPacket::encode,
                SyncStatsPacket::decode,
                SyncStatsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        log("Registering SyncTeamPacket at ID " + packetId);
        INSTANCE.registerMessage(
                packetId++,
                SyncTeamPacket.class,
                SyncTeamPacket::encode,
                SyncTeamPacket::decode,
                SyncTeamPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );


        log("Registering ClearAllStatsPacket at ID " + packetId);
        INSTANCE.registerMessage(
                packetId++,
                ClearAllStatsPacket.class,
                ClearAllStatsPacket::encode,
                ClearAllStatsPacket::decode,
                ClearAllStatsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        log("Registering KillCamPacket at ID " + packetId);
        INSTANCE.registerMessage(
                packetId++,
                KillCamPacket.class,
                KillCamPacket::encode,
                KillCamPacket::decode,
                KillCamPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        // The only registration restricted to PLAY_TO_SERVER, so its handler deals with messages
        // that arrive from the client.
        log("Registering KillCamFinishedPacket at ID " + packetId);
        INSTANCE.registerMessage(
                packetId++,
                KillCamFinishedPacket.class,
                KillCamFinishedPacket::encode,
                KillCamFinishedPacket::decode,
                KillCamFinishedPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        log("Registering SyncConfigsPacket at ID " + packetId);
        INSTANCE.registerMessage(
                packetId++,
                SyncConfigsPacket.class,
                SyncConfigsPacket::encode,
                SyncConfigsPacket::decode,
                SyncConfigsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        log("Registering AddKillBannerPacket at ID " + packetId);
        // New packets belong after this one. Inserting one earlier would shift the ids of every
        // later packet and break agreement with peers that use the older order but report the same
        // PROTOCOL_VERSION.
        INSTANCE.registerMessage(
                packetId++,
                AddKillBannerPacket.class,
                AddKillBannerPacket::encode,
                AddKillBannerPacket::decode,
                AddKillBannerPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

    }

    /**
     * Prints to standard output with a fixed prefix rather than going through a logger.
     */
    private static void log(String msg) {
        System.out.println("[StarterKits::PacketHandler] " + msg);
    }
}
