/*
 * Builds a scrolling list with one row per other UUID in a damage profile. setEntries merges
 * received hits, keyed by attacker, with dealt hits, keyed by target, into one CombinedHit per
 * UUID. It sorts those by combined damage, lowest first, and wraps each in a
 * DamageSnapshotListEntry. The entry captures the owner UUID when it is created, so setOwner has
 * to run before setEntries. tick moves f_93389_ one pixel toward the height supplier every fifth
 * call and ticks each entry. The selection overrides defer to the superclass only when
 * allowSelection is set.
 */
package io.github.melrotra.kcounter.client.util;

import io.github.melrotra.kcounter.player.HitboxRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;

import org.jetbrains.annotations.Nullable;

public class DamageSnapshotList extends ContainerObjectSelectionList<DamageSnapshotListEntry> {
    private final boolean allowSelection;
    /**
     * Kept so tick can re-read the target height on every step; the constructor uses only its
     * first value.
     */
    private final Supplier<Integer> heightSup;
    /**
     * Ticks between one-pixel height steps, so a 10-pixel gap takes 50 ticks to close.
     */
    private final Integer UPDATE_TIME_IN_TICKS = 5;
    private int ticksCovered = 0;
    /**
     * Null until setOwner is called; each entry copies the value at creation, so a later setOwner
     * does not change existing rows.
     */
    private UUID owner;

    public DamageSnapshotList(Minecraft mc, boolean allowSelection, int width, Supplier<Integer> height, int top, int bottom, int slotHeight) {
        super(mc, width, height.get(), top, bottom, slotHeight);
        this.allowSelection = allowSelection;
        this.heightSup = height;
        this.m_93488_(false);
        this.m_93496_(false);
    }

    public void setEntries(Map<UUID, HitboxRegistry.PlayerDamageProfile.HitInfo> hits, List<HitboxRegistry.PlayerDamageProfile.HitInfo> encounters) {
        this.m_93516_();
        // merge hits and encounters
        Map<UUID, HitboxRegistry.PlayerDamageProfile.CombinedHit> merged = new HashMap<>();

        // add received hits
        for (Map.Entry<UUID, HitboxRegistry.PlayerDamageProfile.HitInfo> e : hits.entrySet()) {
            UUID attacker = e.getKey();
            // computeIfAbsent gives the received and dealt loops one shared CombinedHit per UUID;
            // a UUID seen in only one loop keeps the other side null.
            merged.computeIfAbsent(attacker, k -> new HitboxRegistry.PlayerDamageProfile.CombinedHit())
                  .received = e.getValue();
        }

        // add dealt hits
        for (HitboxRegistry.PlayerDamageProfile.HitInfo dealt : encounters) {
            // If two encounters share a target, the later one overwrites the earlier dealt value
            // instead of adding to it.
            UUID target = dealt.attackerUuid; //the attacker is really the target
            merged.computeIfAbsent(target, k -> new HitboxRegistry.PlayerDamageProfile.CombinedHit())
                  .dealt = dealt;
        }

        // sort entries by total damage (ascending)
        List<Map.Entry<UUID, HitboxRegistry.PlayerDamageProfile.CombinedHit>> sorted =
                merged.entrySet().stream()
                      .sorted((a, b) -> Float.compare(
                              total(a.getValue()),
                              total(b.getValue())))
                      .toList();

        // add entries
        for (var e : sorted) {
            this.m_7085_(new DamageSnapshotListEntry(e.getKey(), e.getValue(), owner, this));
        }
    }

    private float total(HitboxRegistry.PlayerDamageProfile.CombinedHit h) {
        // A missing side counts as zero: received 12.5 with no dealt gives 12.5.
        float r = h.received != null ? h.received.totalDamage : 0;
        float d = h.dealt != null ? h.dealt.totalDamage : 0;
        return r + d;
    }

    public void tick() {
        this.ticksCovered++;
        if (ticksCovered >= this.UPDATE_TIME_IN_TICKS) {
            ticksCovered = 0;
            // step the list height one pixel towards the supplied height
            int targetHeight = this.heightSup.get();
            if (f_93389_ < targetHeight) {
                f_93389_++;
            } else if (f_93389_ > targetHeight) {
                f_93389_--;
            }
        }
        // Entries are ticked on every call, not just on the fifth-tick height steps.
        for (DamageSnapshotListEntry entry : this.m_6702_())
            entry.tick();
    }
    @Nullable
    @Override
    public DamageSnapshotListEntry m_93511_() {
        // With selection off, no entry is reported as selected and the setter below ignores its
        // argument.
        if (allowSelection) {
            return super.m_93511_();
        } else {
            return null;
        }
    }

    @Override
    public void m_6987_(@Nullable DamageSnapshotListEntry entry) {
        if (allowSelection) {
            super.m_6987_(entry);
        }
    }


    @Override
    public int m_5759_() { return this.f_93388_; }

    @Override
    protected int m_5756_() { return this.f_93388_ - 6; }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }
}
