/*
 * Cancels every hurt call on a player unless its damage source is a DelegatedHitboxDamageSource.
 * Cancelled calls return false, which callers read as no damage taken.
 */
package io.github.melrotra.kcounter.mixins;

import io.github.melrotra.kcounter.player.DelegatedHitboxDamageSource;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerHitboxMixin {

    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void allowOnlyHitboxDamage(DamageSource src, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Returning without setting a value leaves the callback uncancelled, so the vanilla hurt
        // logic still applies this damage.
        if (src instanceof DelegatedHitboxDamageSource) return; // let our delegated damage through
        // cancel any other damage types
        cir.setReturnValue(false);
    }

}
