/*
 * Wraps an existing DamageSource so that nearly every query forwards to the wrapped instance. The
 * one exception is m_19385_, which returns the fixed HITBOX_KEY string instead. The constructor
 * hands the wrapped source's m_269150_ holder to the superclass. getOriginal gives back the
 * wrapped instance unchanged.
 */
package io.github.melrotra.kcounter.player;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DelegatedHitboxDamageSource extends DamageSource {
    /**
     * Set once in the constructor and read by every forwarding override, so it is never reassigned
     * after construction.
     */
    private final DamageSource original;
    /**
     * The only value this class reports that does not come from the wrapped source.
     */
    public static final String HITBOX_KEY = "delegated_hitbox";

    public DelegatedHitboxDamageSource(DamageSource original) {
        // The superclass is built from the wrapped source's own holder, so its state matches what
        // m_269150_ forwards. A null original throws NullPointerException here, before the field
        // is assigned.
        super(original.m_269150_());
        this.original = original;
    }

    public DamageSource getOriginal() {
        return original;
    }

    // --- Wrapper overrides ---

    @Override
    public boolean m_269014_() {
        return original.m_269014_();
    }

    @Override
    public boolean m_269533_(@NotNull TagKey<DamageType> tag) {
        return original.m_269533_(tag);
    }

    @NotNull
    public String m_19385_() {
        // Unlike the other overrides, this ignores original and always yields the same key.
        return HITBOX_KEY;
    }

    @Override
    public boolean m_19390_() {
        return original.m_19390_();
    }

    @Override
    @NotNull
    public Component m_6157_(@NotNull LivingEntity entity) {
        return original.m_6157_(entity);
    }

    @Override
    @Nullable
    public Vec3 m_269181_() {
        return original.m_269181_();
    }

    @Override
    public float m_19377_() {
        return original.m_19377_();
    }

    @Override
    public boolean m_276093_(@NotNull ResourceKey<DamageType> key) {
        return original.m_276093_(key);
    }

    @Override
    @NotNull
    public Holder<DamageType> m_269150_() {
        return original.m_269150_();
    }

    @Override
    @NotNull
    public DamageType m_269415_() {
        return original.m_269415_();
    }

    @Override
    public boolean m_7986_() {
        return original.m_7986_();
    }

    @Override
    public Vec3 m_7270_() {
        return original.m_7270_();
    }

    @Override
    public Entity m_7639_() {
        return original.m_7639_();
    }

    @Override
    public Entity m_7640_() {
        return original.m_7640_();
    }
}
