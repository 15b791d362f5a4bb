// Stand-in for the host (Minecraft 1.20.1): the client's level, holding client copies of the server's entities, kept in step each tick.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** The server entity each client copy stands for, by entity id. */
    private final Map<Integer, Entity> mirrored = new HashMap<>();

    /**
     * Takes no arguments, unlike the game's ClientLevel, which is built from the connection, level
     * data and dimension.
     */
    public ClientLevel() {
        super(true);
    }

    /**
     * Brings the copies in step with the server level: new entities get a copy (players as the
     * local or a remote player), removed ones lose it, and every copy takes the server entity's
     * position, rotation, pose, health and synced data (changed values reach onSyncedDataUpdated).
     * Returns the new copy of the local player when one was made.
     */
    public LocalPlayer syncFrom(ServerLevel server, ServerPlayer localPlayer) {
        LocalPlayer newLocal = null;
        for (Entity copy : getAllEntities()) {
            Entity src = server.m_6815_(copy.m_19879_());
            if (src == null || src.isRemoved() || src != mirrored.get(copy.m_19879_())) {
                removeEntity(copy);
                copy.m_146870_();
                mirrored.remove(copy.m_19879_());
            }
        }
        for (Entity src : server.getAllEntities()) {
            if (src.isRemoved()) continue;
            Entity copy = m_6815_(src.m_19879_());
            if (copy == null) {
                if (src instanceof ServerPlayer sp) {
                    copy = sp == localPlayer ? new LocalPlayer(this, sp.m_36316_()) : new RemotePlayer(this, sp.m_36316_());
                    if (sp == localPlayer) newLocal = (LocalPlayer) copy;
                } else {
                    copy = src.m_6095_().m_20615_(this);
                    if (copy == null) continue;
                }
                copy.setId(src.m_19879_());
                copy.setUUID(src.m_20148_());
                mirrored.put(src.m_19879_(), src);
                m_7967_(copy);
            }
            copyState(src, copy);
        }
        return newLocal;
    }

    private static void copyState(Entity src, Entity copy) {
        if (copy.m_20089_() != src.m_20089_()) copy.setPose(src.m_20089_());
        copy.m_146922_(src.m_146908_());
        copy.m_146926_(src.m_146909_());
        copy.m_20256_(src.m_20184_());
        copy.setOnGround(src.m_20096_());
        copy.m_6034_(src.m_20185_(), src.m_20186_(), src.m_20189_());
        copy.m_6593_(src.hasCustomName() ? src.m_7755_() : null);
        if (src instanceof LivingEntity l && copy instanceof LivingEntity c) {
            c.setHealth(l.m_21223_());
            c.f_20883_ = l.f_20883_;
            c.f_20885_ = l.f_20885_;
            c.setUsingItem(l.m_6117_());
        }
        copy.getEntityData().assignValues(src.getEntityData());
    }

    /** Ticks every client copy, as the client does between server updates. */
    public void tickEntities() {
        for (Entity e : getAllEntities()) {
            if (e.isRemoved()) continue;
            e.m_8119_();
        }
    }
}
