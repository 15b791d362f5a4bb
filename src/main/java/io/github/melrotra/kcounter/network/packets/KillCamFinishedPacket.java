/*
 * An empty packet handled on the server. For a sender whose m_21223_() value is not above zero, it
 * calls KillCamServer.allowRespawn with the sender's m_20148_(), then passes the player to
 * f_8924_.m_6846_().m_11236_ with false.
 */
package io.github.melrotra.kcounter.network.packets;

import io.github.melrotra.kcounter.handler.KillCamServer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record KillCamFinishedPacket() {
    public static void encode(KillCamFinishedPacket pkt, FriendlyByteBuf buf) {  }
    public static KillCamFinishedPacket decode(FriendlyByteBuf buf) {return new KillCamFinishedPacket();}

    public static void handle(KillCamFinishedPacket msg,
                              Supplier<NetworkEvent.Context> ctx) {

        ctx.get().enqueueWork(() -> {
            System.out.println("HANDLING [KillCamFinishedPacket]");
            ServerPlayer player = ctx.get().getSender();
            // getSender() gives null when the packet was not received from a player, and the work
            // then stops here.
            if (player == null) return;
            if (player.m_21223_() > 0.0F) return;
            KillCamServer.allowRespawn(player.m_20148_());
            player.f_8924_.m_6846_().m_11236_(player, false);
        });
        ctx.get().setPacketHandled(true);
    }
}
