/*
 * Carries one kill event to the client and passes it to ClientStatsCache.addKillBanner. encode and
 * decode must keep the same field order: victim, killer, weapon, the assist count followed by that
 * many assists, the two mob flags, then mobName. handle defers the work to the network context's
 * queue and runs it only on the client distribution.
 */
package io.github.melrotra.kcounter.network.packets;

import io.github.melrotra.kcounter.client.ClientStatsCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record AddKillBannerPacket(
        UUID victimId,
        UUID killerId,
        ItemStack weaponUsed,
        List<UUID> assists,
        boolean victimIsMob,
        boolean killerIsMob,
        String mobName ) {

    public static void encode(AddKillBannerPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.victimId);
        buf.m_130077_(pkt.killerId);
        buf.m_130055_(pkt.weaponUsed);
        // The assist list is prefixed with its size so decode knows how many entries follow; an
        // empty list writes only the zero count.
        buf.writeInt(pkt.assists.size());
        pkt.assists.forEach(buf::m_130077_);
        buf.writeBoolean(pkt.victimIsMob);
        buf.writeBoolean(pkt.killerIsMob);
        buf.m_130070_(pkt.mobName);
    }

    public static AddKillBannerPacket decode(FriendlyByteBuf buf) {
        UUID victimId = buf.m_130259_();
        UUID killerId = buf.m_130259_();
        ItemStack weaponUsed = buf.m_130267_();
        int assistCount = buf.readInt();
        List<UUID> assists = new ArrayList<>();
        // Reads exactly assistCount entries, so a zero count leaves assists empty and the two
        // flags are read next.
        for (int i = 0; i<assistCount; ++i){
            assists.add(buf.m_130259_());
        }
        boolean victimIsMob = buf.readBoolean();
        boolean killerIsMob = buf.readBoolean();
        String mobName = buf.m_130277_();
        return new AddKillBannerPacket(victimId, killerId, weaponUsed, assists, victimIsMob, killerIsMob, mobName);
    }

    public static void handle(AddKillBannerPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        // DistExecutor.unsafeRunWhenOn keeps the client-only cache call from running on a
        // dedicated server, and enqueueWork moves it off the network thread.
        ctxSupplier.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientStatsCache.addKillBanner(pkt)
                ));
        ctxSupplier.get().setPacketHandled(true);
    }

    @Override
    public String toString() {
        // mobName is not included in this text.
        return "victimUUID: %s\nkillerUUID: %s\nweaponUsed: %s\nassists: %s\nvictimIsMob: %s\nkillerIsMob: %s\n".formatted(victimId, killerId, weaponUsed, String.join(", ", assists.stream().map(Objects::toString).toList()), victimIsMob, killerIsMob);
    }
}
