/*
 * Registers one entity type, kc_hitbox, through a deferred register in the vickyeskillcounter
 * namespace, built from HitboxEntity's constructor in the MISC category; registerAttributes
 * supplies the attribute set that the mod-bus attribute handler pairs with this type.
 */
package io.github.melrotra.kcounter.data;

import io.github.melrotra.kcounter.player.HitboxEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Entities {
    /**
     * The register creates nothing by itself; it has to be attached to the mod event bus during
     * setup before HITBOX can resolve.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "vickyeskillcounter");

    public static final RegistryObject<EntityType<HitboxEntity>> HITBOX =
            ENTITY_TYPES.register(
                    "kc_hitbox",
                    () -> EntityType.Builder.<HitboxEntity>m_20704_(HitboxEntity::new, MobCategory.MISC)
                            .m_20717_(1)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(65)
                            .m_20716_()
                            .m_20698_()
                            .m_20712_("kc_hitbox")
            );

    public static AttributeSupplier registerAttributes() {
        AttributeSupplier.Builder builder = LivingEntity.m_21183_();
        // Two attributes are overridden on top of the base living-entity set, and the builder is
        // only finished by the call on the return line.
        builder.m_22268_(Attributes.f_22276_, 1);
        builder.m_22268_(Attributes.f_22279_, 0.0);

        return builder.m_22265_();
    }
}
