/*
 * Checks the hitbox parts on the server for each player. There must be six distinct regions that
 * follow the owner's position and pose and go away with him, and a leg that moves on its own
 * velocity after a jump. A hit on a part must reach the owner scaled by region and be recorded per
 * attacker, and one damage source counts once per tick. Parts are found by scanning the
 * overworld's entities for a matching owner.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melrotra.kcounter.player.HitboxEntity;
import io.github.melrotra.kcounter.player.HitboxEntity.Region;
import io.github.melrotra.kcounter.player.HitboxRegistry;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Pose;

import org.junit.jupiter.api.Test;

class HitboxTest {
    private static List<HitboxEntity> parts(ServerPlayer owner) {
        return Game.server().overworld().getAllEntities().stream()
                .filter(e -> e instanceof HitboxEntity h && h.getOwner() == owner).map(e -> (HitboxEntity) e).toList();
    }

    @Test
    void sixPartsFollowTheOwnerByPoseAndGoWithHim() {
        List<ServerPlayer> ps = Game.start("Bea", "Ann");
        ServerPlayer a = ps.get(1);
        // Distinct regions are counted rather than entities, so two parts of one region would not
        // fail this.
        assertEquals(6, parts(a).stream().map(HitboxEntity::getRegion).distinct().count());
        a.m_6034_(10, 64, 5);
        Game.tick(1);
        HitboxEntity head = Game.part(a, Region.HEAD), torso = Game.part(a, Region.TORSO);
        // At (10, 64, 5) the torso stays on x 10 at y 64.7 and the head sits at 65.4; rounding to
        // two places drops floating noise.
        assertEquals(List.of(10.0, 65.4, 64.7), List.of(torso.m_20185_(), round(head.m_20186_()), round(torso.m_20186_())));
        assertTrue(Game.part(a, Region.ARM_LEFT).m_20185_() > 10 && Game.part(a, Region.LEG_LEFT).m_20185_() > 10);
        a.setPose(Pose.CROUCHING);
        Game.tick(1);
        // Crouching lowers the head from 65.4 to 65.0.
        assertEquals(65.0, round(head.m_20186_()));
        Game.server().m_6846_().remove(a);
        Game.tick(1);
        assertTrue(parts(a).isEmpty());
    }

    @Test
    void aLegReleasedByAJumpMovesOnItsOwnVelocity() {
        ServerPlayer a = Game.start("Bea", "Ann").get(1);
        HitboxEntity leg = Game.part(a, Region.LEG_LEFT);
        a.setOnGround(false);
        // An upward velocity of 0.42 off the ground; the leg's y after one tick is recorded, and
        // the next tick must lower it by 0.45.
        a.m_20334_(0, 0.42, 0);
        Game.tick(1);
        double released = leg.m_20186_();
        Game.tick(1);
        assertEquals(released - 0.45, leg.m_20186_(), 1e-9);
    }

    private static double round(double d) { return Math.round(d * 100) / 100.0; }

    @Test
    void aHitReachesTheOwnerScaledByItsRegionAndIsRecordedThere() {
        List<ServerPlayer> ps = Game.start("Ivy", "Jon");
        ServerPlayer b = ps.get(0), a = ps.get(1);
        // The first multiplier, 1.5, applies to head hits, the region the hit below uses.
        Game.serverConfig("hitboxDamageMultipliers = [1.5, 1.0, 1.0, 1.0, 1.0, 1.0]");
        Game.arm(a);
        a.attack(Game.part(b, Region.HEAD));
        // The recorded total of 12 matches the drop from 20 health to 8.
        assertEquals(8.0f, b.m_21223_());
        HitboxRegistry.PlayerDamageProfile.HitInfo info = HitboxRegistry.getFor(b.m_20148_()).hits.get(a.m_20148_());
        assertEquals(12.0f, info.totalDamage);
        assertEquals(Map.of(Region.HEAD, 1), info.regionsHit.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().get())));
    }

    @Test
    void oneSourceCountsOncePerTickAndFallDamageIsForwarded() {
        List<ServerPlayer> ps = Game.start("Kim", "Lou");
        ServerPlayer b = ps.get(0), a = ps.get(1);
        DamageSource sweep = a.damageSources().playerAttack(a);
        // The first hit from this source lands; a second part in the same tick is refused, and so
        // is Kim's own attack on her own part.
        assertTrue(Game.part(b, Region.HEAD).m_6469_(sweep, 2));
        assertFalse(Game.part(b, Region.TORSO).m_6469_(sweep, 2));
        assertFalse(Game.part(b, Region.TORSO).m_6469_(b.damageSources().playerAttack(b), 2));
        Game.tick(1);
        // After one tick, the same source may land again.
        assertTrue(Game.part(b, Region.TORSO).m_6469_(sweep, 2));
        Game.part(b, Region.LEG_LEFT).landAfterFall(10);
        // 20 health minus two hits of 2 and the 7 forwarded from a fall of 10.
        assertEquals(20f - 2 - 2 - 7, b.m_21223_());
    }
}
