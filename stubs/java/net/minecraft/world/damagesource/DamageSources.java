// Stand-in for the host (Minecraft 1.20.1): makes the damage sources a level deals out.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(DamageTypes.holder(key)); }

    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(DamageTypes.holder(key), direct, causing);
    }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }

    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }

    public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }

    /**
     * Builds a new source on each call, while the game returns one cached instance, so identity
     * checks differ.
     */
    public DamageSource fall() { return source(DamageTypes.f_268671_); }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }
}
