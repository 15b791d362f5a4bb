/*
 * Transfers a kill-cam description to the client: an owner UUID, a killer entity id, a duration, a
 * PlayerDamageProfile with its per-attacker hits map, and a list of extra HitInfo entries. encode
 * and writeHitInfo write these in a fixed order that decode and readHitInfo read back in the same
 * order, so a change on one side must be mirrored on the other. decode checks the remaining bytes
 * with ensureReadable before many reads and prints buffer indices for tracing. On the client,
 * handle resolves the killer in the current level and passes everything to
 * KillCamClient.startKillCam.
 */
package io.github.melrotra.kcounter.network.packets;

import io.github.melrotra.kcounter.client.KillCamClient;
import io.github.melrotra.kcounter.player.HitboxEntity;
import io.github.melrotra.kcounter.player.HitboxRegistry.PlayerDamageProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public record KillCamPacket(
        UUID owner,
        int killerId,
        int duration,
        PlayerDamageProfile info,
        List<PlayerDamageProfile.HitInfo> enemyEncounters
) {

    public static void encode(KillCamPacket msg, FriendlyByteBuf buf) {
        // Any failure while writing is printed and then rethrown, so the caller still sees the
        // exception.
        try {
            buf.m_130077_(msg.owner);
            buf.writeInt(msg.killerId);
            buf.writeInt(msg.duration);
            // Only the profile's owner and hits map are sent; decode builds a new
            // PlayerDamageProfile from this owner and refills just its hits map.
            buf.m_130077_(msg.info.owner);
            // The hits map goes out as a count followed by pairs, each pair a UUID key and then
            // its HitInfo.
            buf.writeInt(msg.info.hits.size());
            for (Map.Entry<UUID, PlayerDamageProfile.HitInfo> e : msg.info.hits.entrySet()) {
                buf.m_130077_(e.getKey());
                writeHitInfo(e.getValue(), buf);
            }
            buf.writeInt(msg.enemyEncounters.size());
            for (PlayerDamageProfile.HitInfo h : msg.enemyEncounters) {
                writeHitInfo(h, buf);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    public static KillCamPacket decode(FriendlyByteBuf buf) {
        try {
            debugIndices("DECODE START", buf);
            // Each check matches the next fixed-width read: 16 bytes before each UUID read and 4
            // before each int.
            ensureReadable(buf, 16);
            UUID owner = buf.m_130259_();
            ensureReadable(buf, 4);
            int killerId = buf.readInt();
            ensureReadable(buf, 4);
            int duration = buf.readInt();
            ensureReadable(buf, 16);
            UUID profileOwner = buf.m_130259_();
            PlayerDamageProfile profile = new PlayerDamageProfile(profileOwner);
            ensureReadable(buf, 4);
            int ownHits = buf.readInt();
            for (int i = 0; i < ownHits; i++) {
                UUID uuid = buf.m_130259_();
                PlayerDamageProfile.HitInfo info = readHitInfo(buf);
                profile.hits.put(uuid, info);
            }
            ensureReadable(buf, 4);
            int encCount = buf.readInt();
            List<PlayerDamageProfile.HitInfo> enemyEncounters = new ArrayList<>();
            for (int i = 0; i < encCount; i++) {
                enemyEncounters.add(readHitInfo(buf));
            }
            debugIndices("DECODE END", buf);
            return new KillCamPacket(owner, killerId, duration, profile, enemyEncounters);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.printf(
                    "DECODE ERROR - readerIndex=%d, writerIndex=%d, readable=%d%n",
                    buf.readerIndex(), buf.writerIndex(), buf.readableBytes()
            );
            throw ex;
        }
    }

    // -------------------- HELPERS --------------------
    private static void writeHitInfo(PlayerDamageProfile.HitInfo entry, FriendlyByteBuf buf) {
        // A leading boolean marks whether attackerUuid follows. readHitInfo reads the UUID only
        // when it is true, so a null attacker UUID costs one byte and stays null after decoding.
        if (entry.attackerUuid != null) {
            buf.writeBoolean(true);
            buf.m_130077_(entry.attackerUuid);
        } else {
            buf.writeBoolean(false);
        }
        buf.writeInt(entry.attackerMob);
        buf.m_130070_(entry.attackerEntityType);
        buf.m_130070_(entry.attackerName);
        buf.writeBoolean(entry.attackerIsPlayer);
        buf.writeFloat(entry.totalDamage);
        buf.writeBoolean(entry.wasKillingShot);
        buf.writeInt(entry.regionsHit.size());
        for (Map.Entry<HitboxEntity.Region, AtomicInteger> e : entry.regionsHit.entrySet()) {
            // Regions are sent by ordinal, so both sides need the same HitboxEntity.Region
            // constant order for counts to land on the right region.
            buf.writeInt(e.getKey().ordinal());
            buf.writeInt(e.getValue().get());
        }
        buf.writeInt(entry.damageList.size());
        for (PlayerDamageProfile.DamageLister data : entry.damageList) {
            // hasItem is false for a null weapon and for a stack whose m_41619_() is true. In both
            // cases only the false flag is written, and the reader substitutes ItemStack.f_41583_.
            boolean hasItem = data.weaponUsed != null && !data.weaponUsed.m_41619_();
            buf.writeBoolean(hasItem);
            if (hasItem) buf.m_130055_(data.weaponUsed);
            boolean hasDirect = data.directCauser != null;
            buf.writeBoolean(hasDirect);
            // The causer is written as EntityType.m_20613_ of its type and read back through
            // ForgeRegistries.ENTITY_TYPES; a null causer is signalled only by the false flag.
            if (hasDirect) buf.m_130085_(EntityType.m_20613_(data.directCauser));
        }
    }

    private static PlayerDamageProfile.HitInfo readHitInfo(FriendlyByteBuf buf) {
        // Requires 21 readable bytes up front; a shorter remainder throws IllegalStateException
        // before any field of the entry is consumed.
        ensureReadable(buf, 21);
        PlayerDamageProfile.HitInfo entry = new PlayerDamageProfile.HitInfo();
        if (buf.readBoolean()) {
            entry.attackerUuid = buf.m_130259_();
        }
        entry.attackerMob = buf.readInt();
        entry.attackerEntityType = buf.m_130277_();
        entry.attackerName = buf.m_130277_();
        entry.attackerIsPlayer = buf.readBoolean();
        entry.totalDamage = buf.readFloat();
        entry.wasKillingShot = buf.readBoolean();
        // regionsHit
        ensureReadable(buf, 4);
        int regionsCount = buf.readInt();
        for (int i = 0; i < regionsCount; i++) {
            ensureReadable(buf, 8);
            int ordinal = buf.readInt();
            int count = buf.readInt();
            // An ordinal outside Region.values() falls back to NONE, for example -1 or
            // values().length. Several such entries all land on the NONE key, and since put
            // replaces, the last count read wins.
            HitboxEntity.Region region = HitboxEntity.Region.NONE;
            HitboxEntity.Region[] vals = HitboxEntity.Region.values();
            if (ordinal >= 0 && ordinal < vals.length) region = vals[ordinal];
            entry.regionsHit.put(region, new AtomicInteger(count));
        }
        // damageList
        ensureReadable(buf, 4);
        int dmgCount = buf.readInt();
        for (int i = 0; i < dmgCount; i++) {
            ensureReadable(buf, 1);
            PlayerDamageProfile.DamageLister data = new PlayerDamageProfile.DamageLister();
            if (buf.readBoolean()) {
                ensureReadable(buf, 1);
                data.weaponUsed = buf.m_130267_();
            } else {
                // A missing weapon decodes to ItemStack.f_41583_ rather than null, unlike
                // directCauser below, which stays null.
                data.weaponUsed = ItemStack.f_41583_;
            }
            ensureReadable(buf, 1);
            if (buf.readBoolean()) {
                ensureReadable(buf, 4);
                data.directCauser = ForgeRegistries.ENTITY_TYPES.getValue(buf.m_130281_());
            } else {
                data.directCauser = null;
            }
            entry.damageList.add(data);
        }
        return entry;
    }

    /**
     * Throws with the needed and available byte counts plus both indices, so a layout mismatch
     * between writer and reader shows where reading stopped.
     */
    private static void ensureReadable(FriendlyByteBuf buf, int required) {
        if (buf.readableBytes() < required) {
            throw new IllegalStateException(
                    "Not enough readable bytes: need=" + required +
                            " readable=" + buf.readableBytes() +
                            " ridx=" + buf.readerIndex() +
                            " widx=" + buf.writerIndex()
            );
        }
    }

    private static void debugIndices(String tag, FriendlyByteBuf buf) {
        System.out.printf(
                "%s - readerIndex=%d writerIndex=%d readable=%d%n",
                tag, buf.readerIndex(), buf.writerIndex(), buf.readableBytes()
        );
    }

    public static void handle(KillCamPacket msg,
                              Supplier<NetworkEvent.Context> ctx) {

        // The lookup and startKillCam run on the game thread through enqueueWork and only on the
        // client distribution; if no level is loaded, the packet is ignored.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> {
                            System.out.println("HANDLING [KillCamPacket]");
                            Minecraft mc = Minecraft.m_91087_();
                            Level level = mc.f_91073_;
                            if (level == null) return;
                            // killerId -555 means the owner player is looked up instead of an entity id
                            Entity killer = msg.killerId == -555 ?
                                    level.m_46003_(msg.owner) : level.m_6815_(msg.killerId);
                            KillCamClient.startKillCam(
                                    killer,
                                    msg.duration,
                                    msg.info,
                                    msg.enemyEncounters
                            );
                        })
        );
        ctx.get().setPacketHandled(true);
    }

}
