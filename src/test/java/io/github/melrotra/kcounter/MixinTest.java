/*
 * Each test starts a game and checks how actions aimed at a player go through that player's
 * HitboxEntity parts, fetched with Game.part and a Region. Attacking the player directly, or
 * calling m_6469_ on it, returns false. An arrow or an attack on a part lowers its m_21223_ value.
 * zombieAt builds the mobs for the targeting tests, which read the chosen part back from m_5448_
 * after one tick; server config strings change that choice.
 */
package io.github.melrotra.kcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melrotra.kcounter.player.HitboxEntity;
import io.github.melrotra.kcounter.player.HitboxEntity.Region;
import io.github.melrotra.kcounter.player.HitboxRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MixinTest {
    /**
     * Places a CountingTest zombie at (x, y, z), faces it toward lookAt and hands it the player
     * through m_6710_; after a tick the tests expect m_5448_ to hold a part, or null, instead of
     * that player.
     */
    private static Zombie zombieAt(double x, double y, double z, ServerPlayer target, Vec3 lookAt) {
        Zombie zombie = CountingTest.zombie();
        zombie.m_6034_(x, y, z);
        zombie.lookAt(lookAt);
        zombie.m_6710_(target);
        return zombie;
    }

    @Test
    void playersAreHitOnlyThroughTheirHitboxes() {
        List<ServerPlayer> ps = Game.start("Abe", "Bo");
        ServerPlayer a = ps.get(0), b = ps.get(1);
        a.m_6034_(0, 0, 10);
        Game.tick(1);
        assertFalse(a.attack(b));
        assertEquals(List.of(false, false, false, false), List.of(b.m_6097_(), b.m_6087_(), b.m_5829_(), b.m_271807_()));
        assertFalse(b.m_6469_(b.damageSources().generic(), 5));
        assertEquals(20f, b.m_21223_());

        // The arrow starts at (0, 1.0, 3) and moves -2 on z per tick, so in two ticks it reaches z
        // = -1 and crosses z = 0. The drop from 20 to 14 is expected to be logged under a's id,
        // with exactly one region in b's HitboxRegistry record.
        Arrow arrow = EntityType.ARROW.m_20615_(Game.server().overworld());
        arrow.setOwner(a);
        arrow.m_6034_(0, 1.0, 3);
        arrow.m_20334_(0, 0, -2);
        Game.server().overworld().m_7967_(arrow);
        Game.tick(2);
        assertEquals(14f, b.m_21223_());
        assertEquals(1, HitboxRegistry.getFor(b.m_20148_()).hits.get(a.m_20148_()).regionsHit.size());

        // Unlike the direct attack on b above, an attack on the HEAD part lowers the value from 14
        // to 13.
        a.attack(Game.part(b, Region.HEAD));
        assertEquals(13f, b.m_21223_());
    }

    @Test
    void aMobTargetingAPlayerSwitchesToTheTorsoOnItsSightAndHitsIt() {
        List<ServerPlayer> ps = Game.start("Cy", "Di");
        ServerPlayer d = ps.get(1);
        Game.tick(1);
        // A zombie 1.5 units away, looking at height 1.05, must switch to the TORSO part and land
        // a hit in the same tick, taking the value from 20 to 17.
        Zombie zombie = zombieAt(0, 0, 1.5, d, new Vec3(0, 1.05, 0));
        Game.tick(1);
        assertSame(Game.part(d, Region.TORSO), zombie.m_5448_());
        assertEquals(17f, d.m_21223_());
    }

    @Test
    void theRayPrefersTheConfiguredPartAndTargetsBeyondFollowRangeAreDropped() {
        List<ServerPlayer> ps = Game.start("Ed", "Flo");
        ServerPlayer f = ps.get(1);
        Game.tick(1);
        // From (-1.2, 0, 0), looking at height 0.2, the default pick is LEG_RIGHT. After the
        // six-value mobHitboxTargetPreference list is loaded, the same placement must pick
        // LEG_LEFT instead.
        Zombie nearLeg = zombieAt(-1.2, 0, 0, f, new Vec3(0, 0.2, 0));
        Game.tick(1);
        assertSame(Game.part(f, Region.LEG_RIGHT), nearLeg.m_5448_());
        nearLeg.m_146870_();
        Game.serverConfig("mobHitboxTargetPreference = [0.3, 0.7, 0.5, 0.5, 0.9, 0.3]");
        Zombie preferred = zombieAt(-1.2, 0, 0, f, new Vec3(0, 0.2, 0));
        Game.tick(1);
        assertSame(Game.part(f, Region.LEG_LEFT), preferred.m_5448_());
        preferred.m_146870_();

        // At 40 units away, the target handed over by m_6710_ is dropped entirely, leaving m_5448_
        // null rather than a part.
        Zombie far = zombieAt(40, 0, 0, f, new Vec3(0, 1, 0));
        Game.tick(1);
        assertNull(far.m_5448_());
    }

    @Test
    void anOwnersAttackOnHisOwnPartDoesNothing() {
        ServerPlayer g = Game.start("Gia").get(0);
        Game.arm(g);
        assertFalse(g.attack(Game.part(g, Region.TORSO)));
        assertFalse(Game.part(g, Region.TORSO).m_6469_(g.damageSources().playerAttack(g), 8));
        assertEquals(20f, g.m_21223_());
    }

    @Test
    void rightClickingAPartUsesTheItemOrTheBlockBehindIt() {
        List<ServerPlayer> ps = Game.start("Hugo", "Iris");
        ServerPlayer h = ps.get(0), i = ps.get(1);
        h.m_6034_(0, 0, 2);
        h.lookAt(new Vec3(0, 1.62, 0));
        Game.tick(1);
        HitboxEntity torso = Game.part(i, Region.TORSO);
        // With an empty hand, clicking the torso passes. Once stone is set at (0, 1, -1) and h
        // holds four stone, the same click succeeds and places stone at (0, 1, 0), so the click
        // reaches the block behind the part.
        assertEquals(InteractionResult.PASS, h.interactOn(torso, InteractionHand.MAIN_HAND));

        var level = Game.server().overworld();
        level.setBlock(new BlockPos(0, 1, -1), Blocks.STONE.defaultBlockState());
        h.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE, 4));
        assertEquals(InteractionResult.SUCCESS, h.interactOn(torso, InteractionHand.MAIN_HAND));
        assertEquals(Blocks.STONE, level.m_8055_(new BlockPos(0, 1, 0)).block());

        level.setBlock(new BlockPos(0, 1, 0), Blocks.LEVER.defaultBlockState());
        h.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertEquals(InteractionResult.SUCCESS, h.interactOn(torso, InteractionHand.MAIN_HAND));
        assertTrue(level.m_8055_(new BlockPos(0, 1, 0)).powered());
    }
}
