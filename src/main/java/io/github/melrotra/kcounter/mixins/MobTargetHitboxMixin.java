package io.github.melrotra.kcounter.mixins;

import io.github.melrotra.kcounter.KillCounterConfig;
import io.github.melrotra.kcounter.player.HitboxEntity;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Redirects a mob's player target onto that player's HitboxEntity parts each tick and drops any
 * target farther away than the follow range.
 */
@Mixin(Mob.class)
public abstract class MobTargetHitboxMixin {

    @Shadow @Nullable private LivingEntity f_21362_;
    @Shadow @Final public GoalSelector f_21346_;

    @Shadow public abstract void m_6710_(@Nullable LivingEntity target);
    @Shadow @Nullable public abstract LivingEntity m_5448_();

    /**
     * Runs at the start of every base tick, before the mob's goals read the target for this tick.
     */
    @Inject(method = "baseTick", at = @At("HEAD"))
    private void onMobTick(CallbackInfo ci) {
        Mob mob = (Mob)(Object)this;

        // Ensure we always attack the best hitbox while target is still active
        if (!(f_21362_ instanceof HitboxEntity)) {
            LivingEntity current = mob.m_5448_();
            // Only a player target is redirected; a target that is already a hitbox skips this
            // block, so once retargeted the mob stays on that hitbox.
            if (!(current instanceof Player targetPlayer)) return;

            double range = mob.m_21133_(Attributes.f_22277_); // FOLLOW_RANGE
            Vec3 eye = mob.m_20299_(1.0F);
            Vec3 look = mob.m_20252_(1.0F);
            // The ray runs from the eye along the look vector for exactly follow-range blocks,
            // e.g. a range of 16 gives an end point 16 blocks ahead.
            Vec3 end = eye.m_82549_(look.m_82490_(range));

            HitboxEntity best = vickyeskillcounter$findBestHitboxOnRay(mob.m_9236_(), targetPlayer, eye, end, mob);
            if (best != null) {
                System.out.println("TARGETED: [ "+best.getRegion()+" ]");
                // After this the target is a hitbox, so the range check below measures distance to
                // the hitbox rather than to the player.
                m_6710_(best); // retarget to hitbox
            }
        }

        // Vanilla-like follow range check: drop target if it moves beyond range
        if (f_21362_ != null) {
            AttributeInstance inst = mob.m_21051_(Attributes.f_22277_);
            // With no follow-range attribute the range is 0, so any target not at the mob's exact
            // position is cleared.
            double followRange = (inst != null) ? inst.m_22135_() : 0.0;

            // If the target moved too far, clear it
            if (f_21362_.m_20182_().m_82554_(mob.m_20182_()) > followRange) {
                // Assigning the shadowed field directly skips the setter that m_6710_ would call.
                f_21362_ = null;
            }
        }
    }

    @Unique
    private HitboxEntity vickyeskillcounter$findBestHitboxOnRay(Level level, Player player, Vec3 start, Vec3 end, Mob mob) {
        // At least 2 blocks of padding, more for wide mobs: a width of 1.5 gives 2.5.
        double searchRadius = Math.max(2.0, mob.m_20205_() + 1.0);
        AABB searchBox = player.m_20191_()
                .m_82400_(mob.m_21133_(Attributes.f_22277_))
                .m_82400_(searchRadius);

        // Only hitboxes whose owner UUID matches the target player count; ownerless hitboxes are
        // skipped.
        List<HitboxEntity> candidates = level.m_6443_(HitboxEntity.class, searchBox, h ->
                h.getOwner() != null && h.getOwner().m_20148_().equals(player.m_20148_())
        );

        if (candidates.isEmpty()) return null;

        // 1) If ray hits the TORSO, return it immediately
        for (HitboxEntity h : candidates) {
            // The torso wins at once wherever it lies on the ray, ahead of any scoring.
            Optional<Vec3> hit = h.m_20191_().m_82371_(start, end);
            if (hit.isPresent() && h.getRegion() == HitboxEntity.Region.TORSO) {
                return h;
            }
        }

        // 2) Otherwise compute a preference score for each intersected hitbox and pick the best.
        //    The nearest intersected hitbox is kept as a fallback.
        List<Float> prefs = KillCounterConfig.mobHitboxTargetPreference;
        float defaultPref = 0.5f;
        HitboxEntity best = null;
        // Starts below any real score, so the first intersected hitbox always becomes best even
        // when its score is negative.
        double bestScore = -Double.MAX_VALUE;
        // track nearest fallback
        HitboxEntity nearest = null;
        double bestDistSq = Double.MAX_VALUE;

        // melee reach estimation from the mob's width
        double meleeReach = 2.0 + mob.m_20205_(); // heuristical; can be tuned
        double meleeReachSq = meleeReach * meleeReach;

        // vertical reasonableness limits
        double eyeY = mob.m_20188_(); // eye height of the attacker
        double maxUp = 1.0;           // how much "above" we consider reasonable
        double maxDown = 1.5;         // how much "below" we consider reasonable

        for (HitboxEntity h : candidates) {
            Optional<Vec3> hitOpt = h.m_20191_().m_82371_(start, end);
            if (hitOpt.isEmpty()) continue;
            Vec3 hitPoint = hitOpt.get();
            double distSq = start.m_82557_(hitPoint);

            // track nearest intersected as fallback (we already return torso though)
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                nearest = h;
            }

            // compute preference by region from config, clamping the index to the list
            int idx = Math.max(0, Math.min(prefs.size() - 1, h.getRegion().ordinal()));
            float pref = prefs.size() > idx ? prefs.get(idx) : defaultPref;

            // reach factor in (0..1): 1 when within melee reach, lower if far
            boolean withinMelee = distSq <= meleeReachSq;
            // penalize extremely vertical hits (too far above or below the mob's eye)
            double verticalDelta = (hitPoint.f_82480_ - eyeY); // positive => above mob, negative => below
            double verticalPenalty = 0.0;
            // Each block past the limit adds half a point of penalty, e.g. a hit 2 blocks above
            // the eye gives (2 - 1) / 2 = 0.5.
            if (verticalDelta > maxUp) verticalPenalty = (verticalDelta - maxUp) / 2.0;
            else if (verticalDelta < -maxDown) verticalPenalty = (-verticalDelta - maxDown) / 2.0;
            // Clamped to 0..1 so the vertical factor never turns the score negative or flips its
            // sign.
            verticalPenalty = Math.min(1.0, Math.max(0.0, verticalPenalty));

            // final reach factor: 1 if withinMelee, otherwise 0.2 (so far targets are less attractive)
            double reachFactor = withinMelee ? 1.0 : 0.2;

            // tie-breaker: distance (inverse)
            double distanceFactor = 1.0 / (1.0 + distSq);

            // compute final score
            double score = pref * reachFactor * distanceFactor * (1.0 - verticalPenalty);
            // subtle bias toward nearer if score equal
            score -= distSq * 0.000001;

            // A strict greater-than keeps the earlier candidate when scores are exactly equal.
            if (score > bestScore) {
                bestScore = score;
                best = h;
            }
        }

        // Once any hitbox crosses the ray, best is set, so the nearest fallback is only reached
        // when best is null.
        if (best != null) return best;

        // fallback to nearest intersected hitbox
        return nearest;
    }
}
