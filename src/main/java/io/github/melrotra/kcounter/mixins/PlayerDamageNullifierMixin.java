/*
 * Makes player entities unreachable by the usual ways of hitting them. Each injected handler runs
 * at the head of an Entity method and checks whether the entity is a Player; if so, it cancels the
 * method with a fixed answer, so projectile, attack, collision and picking checks all report the
 * player as not hittable. Other entities fall through to the normal method body unchanged.
 */
package io.github.melrotra.kcounter.mixins;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class PlayerDamageNullifierMixin {

    @Inject(method = "canBeHitByProjectile", at = @At("HEAD"), cancellable = true)
    private void noProjHit(CallbackInfoReturnable<Boolean> cir) {
        Entity e = (Entity)(Object)this;
        // Setting a return value on a cancellable callback ends the method before its own body
        // runs, so a false here lets projectiles pass through the player.
        if (e instanceof Player) cir.setReturnValue(false);
    }

    private void noBB(CallbackInfoReturnable<AABB> cir) {
        Entity e = (Entity)(Object)this;
        if (e instanceof Player){
            cir.setReturnValue(AABB.m_165882_(e.m_20182_(), 0.01, 0.01, 0.01)); // tiny hitbox
        }
    }

    @Inject(method = "isAttackable", at = @At("HEAD"), cancellable = true)
    private void noAttackable(CallbackInfoReturnable<Boolean> cir) {
        Entity e = (Entity)(Object)this;
        if (e instanceof Player) cir.setReturnValue(false);
    }

    @Inject(method = "skipAttackInteraction", at = @At("HEAD"), cancellable = true)
    private void skipAttack(CallbackInfoReturnable<Boolean> cir) {
        Entity e = (Entity)(Object)this;
        // A true result makes the caller treat the attack interaction as already handled, so the
        // ordinary melee attack on the player does not go ahead.
        if (e instanceof Player) cir.setReturnValue(true); // pretend interaction skipped
    }

    @Inject(method = "canBeCollidedWith", at = @At("HEAD"), cancellable = true)
    private void noCollide(CallbackInfoReturnable<Boolean> cir) {
        Entity e = (Entity)(Object)this;
        if (e instanceof Player) cir.setReturnValue(false);
    }

    @Inject(method = "isPickable", at = @At("HEAD"), cancellable = true)
    private void noPick(CallbackInfoReturnable<Boolean> cir) {
        Entity e = (Entity)(Object)this;
        if (e instanceof Player) cir.setReturnValue(false);
    }

}
