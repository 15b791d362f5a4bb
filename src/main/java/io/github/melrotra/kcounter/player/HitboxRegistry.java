/*
 * Keeps server-side damage history in static maps keyed by UUID. onHit picks the entity to blame
 * and adds the hit to the victim's PlayerDamageProfile in DAMAGE_DATA. The profile also lists the
 * same HitInfo object under the attacker's UUID in ENCOUNTERS, so both views see later updates.
 * markDamageOnce and resetTick form a per-tick duplicate filter: a given source is accepted once
 * per player until the sets are cleared. The get…AndRemove methods hand out a player's data and
 * drop it, while getFor and getEncountersFor only read.
 */
package io.github.melrotra.kcounter.player;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class HitboxRegistry {
    // Map playerUUID -> data

    private static Map<UUID, PlayerDamageProfile> DAMAGE_DATA = new ConcurrentHashMap<>();

    /**
     * The lists hold the very HitInfo objects stored inside victims' profiles, not copies.
     */
    private static final Map<UUID, List<PlayerDamageProfile.HitInfo>> ENCOUNTERS =
            new ConcurrentHashMap<>();
    // Map key is the uuid of the attacker; values are the hits it dealt to its victims


    private static final Map<UUID, Set<DamageSource>> tickTracker = new ConcurrentHashMap<>();

    /**
     * Answers true the first time a source is seen for a player since the last resetTick, and
     * false on every repeat. Matching uses the HashSet's equals/hashCode on DamageSource. For
     * example, calling twice with one src returns true, then false.
     */
    public static boolean markDamageOnce(Player player, DamageSource src) {
        Set<DamageSource> set = tickTracker.computeIfAbsent(player.m_20148_(), id -> new HashSet<>());

        // if same DamageSource instance already handled, skip
        if (set.contains(src)) {
            return false; // duplicate for the same event
        }
        set.add(src);
        return true; // first time in this tick
    }

    public static void resetTick() {
        // Drops every player's set; the next markDamageOnce call creates a fresh empty set for
        // that player.
        tickTracker.clear();
    }
    // record a hit
    public static void onHit(Player hitPlayer, HitboxEntity.Region region, DamageSource src, float amount,
            boolean finished) {
        // The blame order is: the m_7640_ entity if it is a Player, else m_7639_, else any m_7640_
        // entity, else the victim itself. So a source with no entity at all is booked as the
        // victim hurting itself.
        Entity damager = null;
        if (src.m_7640_() instanceof Player p) {
            damager = p;
        } else if (src.m_7639_() != null) {
            damager = src.m_7639_();
        } else if (src.m_7640_() != null) {
            damager = src.m_7640_();
        } else {// here is where fall damage is recorded
            damager = hitPlayer;
        }
        // A profile is created lazily on the first hit; PlayerDamageProfile::new receives the
        // victim's UUID as owner.
        PlayerDamageProfile profile =
                DAMAGE_DATA.computeIfAbsent(hitPlayer.m_20148_(), PlayerDamageProfile::new);
        profile.recordHit(region, damager, amount, src, finished);
    }

    public static PlayerDamageProfile getAndRemoveFor(UUID playerID) {
        // Removing the profile means the next hit on this player starts an empty one. A missing
        // entry yields an empty profile that is not stored.
        PlayerDamageProfile data = DAMAGE_DATA.remove(playerID);
        return data == null ? new PlayerDamageProfile(playerID) : data;
    }

    public static PlayerDamageProfile getFor(UUID playerID) {
        // getOrDefault builds a new profile on every call, even when one exists. That default is
        // not stored, so changes made to it are lost.
        return DAMAGE_DATA.getOrDefault(playerID, new PlayerDamageProfile(playerID));
    }

    public static List<PlayerDamageProfile.HitInfo> getEncountersFor(UUID id) {
        // The stored list is returned live; List.of() for an unknown id is immutable.
        return ENCOUNTERS.getOrDefault(id, List.of());
    }

    public static List<PlayerDamageProfile.HitInfo> getEncountersAndRemoveFor(UUID id) {
        List<PlayerDamageProfile.HitInfo> data = ENCOUNTERS.remove(id);
        return data == null ? List.of() : data;
    }


    /**
     * Collects, for one victim, a HitInfo per damager key. Each HitInfo adds up damage, counts
     * regions and keeps one DamageLister per hit.
     */
    public static class PlayerDamageProfile {
        public final UUID owner;

        public PlayerDamageProfile(@NotNull UUID id) {
            this.owner = id;
        }

        /**
         * Holds one entry per recorded hit: a weapon stack and, only for projectile hits, the
         * projectile's entity type.
         */
        public static class DamageLister {
            public ItemStack weaponUsed;
            public EntityType<?> directCauser = null;

            public DamageLister(ItemStack weaponUsed, EntityType<?> directCauser) {
                this.weaponUsed = weaponUsed;
                this.directCauser = directCauser;
            }

            public DamageLister() {
                // The defaults stay in place unless recordHit finds a living causing entity or a
                // projectile.
                this.weaponUsed = ItemStack.f_41583_;
                this.directCauser = null;
            }

        }

        public static class CombinedHit {
            public HitInfo received = new HitInfo();
            public HitInfo dealt = new HitInfo();
        }

        public static class HitInfo {
            public float totalDamage = 0f;
            public boolean wasKillingShot = false;

            /**
             * Stays -555 unless a non-player living damager is recorded.
             */
            public int attackerMob = -555;
            public UUID attackerUuid = null;
            public String attackerName = "";
            public String attackerEntityType = "";
            public boolean attackerIsPlayer = false;
            public List<DamageLister> damageList = new ArrayList<>();
            /**
             * Counts hits per region; a region appears only once it has been hit at least once.
             */
            public Map<HitboxEntity.Region, AtomicInteger> regionsHit =
                    new ConcurrentHashMap<>();
        }

        public Map<UUID, HitInfo> hits = new ConcurrentHashMap<>();

        public void recordHit(HitboxEntity.Region region, Entity damager, float damage,
                DamageSource src, boolean killingShot) {
            // Hits merge per key. For example, 4.0 then 3.5 damage from one player gives
            // totalDamage 7.5, two damageList entries and region counts summing to 2.
            HitInfo info = hits.computeIfAbsent(getDamagerKey(damager), r -> new HitInfo());
            info.totalDamage += damage;
            // Once any hit was a killing shot, the flag stays true.
            if (!info.wasKillingShot)
                info.wasKillingShot = killingShot;
            // Player identity is filled in only on the first player hit. The living-entity branch
            // overwrites its fields on every hit, so they describe the latest mob.
            if (info.attackerUuid == null && damager instanceof Player p) {
                info.attackerUuid = p.m_20148_();
                info.attackerIsPlayer = true;
                info.attackerName = p.m_7755_().getString();
            } else if (!(damager instanceof Player) && damager instanceof LivingEntity le) {
                info.attackerMob = damager.m_19879_();
                info.attackerIsPlayer = false;
                info.attackerEntityType =
                        ForgeRegistries.ENTITY_TYPES.getKey(le.m_6095_()).toString();
                info.attackerName = le.m_7755_().getString();
            }
            DamageLister dmg = new DamageLister();
            if (src.m_7639_() instanceof LivingEntity le) {
                // The stack is taken from the causing entity (m_7639_), which for a projectile hit
                // can differ from the projectile itself.
                dmg.weaponUsed = le.m_21205_().m_41777_();
            }
            // Only projectile sources record a direct causer type; melee hits leave it null.
            if (src.m_7640_() instanceof Projectile) {
                dmg.directCauser = src.m_7640_().m_6095_();
            }
            info.damageList.add(dmg);
            info.regionsHit.computeIfAbsent(region, k -> new AtomicInteger())
                    .addAndGet(1);
            // record for enemies

            if (damager != null) {
                // The HitInfo object is added under the attacker's id on its first hit only, so one
                // attacker's list holds each entry once and shows later changes to it.
                List<HitInfo> encounters = ENCOUNTERS.computeIfAbsent(damager.m_20148_(), id -> new ArrayList<>());
                // HitInfo does not override equals, so this is an identity check by linear scan.
                // It keeps one attacker's list from holding the same victim entry twice.
                if (!encounters.contains(info))
                    encounters.add(info);
            }
        }

        /**
         * Players are keyed by UUID. Any other entity gets a name-based UUID built from its entity
         * type key, so two zombies share one HitInfo. A null damager falls back to the owner's
         * UUID.
         */
        private UUID getDamagerKey(Entity damager) {
            if (damager instanceof Player pl)
                return pl.m_20148_();
            if (damager != null)
                return UUID.nameUUIDFromBytes(
                        EntityType.m_20613_(damager.m_6095_()).toString().getBytes());
            return this.owner;
        }
    }
}
