// Stand-in for the host (Minecraft 1.20.1): one instance of damage: its type, the entity that dealt it and the one it came through.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    /** isIndirect: dealt through another entity, such as an arrow. */
    public boolean m_269014_() { return causingEntity != directEntity; }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.members().contains(type.key()); }

    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.is(key); }

    /** getMsgId */
    public String m_19385_() { return type.value().msgId(); }

    /** isCreativePlayer */
    public boolean m_19390_() { return false; }

    /** getLocalizedDeathMessage */
    public Component m_6157_(LivingEntity killed) {
        String by = causingEntity != null ? " by " + causingEntity.m_7755_().getString() : "";
        return Component.m_237113_(killed.m_7755_().getString() + " died (" + m_19385_() + ")" + by);
    }

    /** sourcePositionRaw */
    public Vec3 m_269181_() { return null; }

    /** getFoodExhaustion */
    public float m_19377_() { return type.value().exhaustion(); }

    /** typeHolder */
    public Holder<DamageType> m_269150_() { return type; }

    /** type */
    public DamageType m_269415_() { return type.value(); }

    /** scalesWithDifficulty */
    public boolean m_7986_() { return false; }

    /** getSourcePosition */
    public Vec3 m_7270_() { return directEntity != null ? directEntity.m_20182_() : null; }

    /** getEntity: the entity credited with the damage. */
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity: the entity the damage came through. */
    public Entity m_7640_() { return directEntity; }

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
