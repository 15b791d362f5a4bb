// Stand-in for the host (Minecraft 1.20.1): a player: profile, pose sizes, melee attacks and using entities.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        m_6210_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.ATTACK_DAMAGE, 1.0)
                .m_22268_(ForgeMod.BLOCK_REACH.get(), 4.5);
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return gameProfile; }

    /** isModelPartShown */
    public boolean m_36170_(PlayerModelPart part) { return true; }

    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    /** getScoreboardName */
    public String m_6302_() { return gameProfile.getName(); }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> new EntityDimensions(0.6F, 1.5F);
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> new EntityDimensions(0.6F, 0.6F);
            case SLEEPING, DYING -> new EntityDimensions(0.2F, 0.2F);
            default -> new EntityDimensions(0.6F, 1.8F);
        };
    }

    @Override
    public float getEyeHeight() {
        return switch (m_20089_()) {
            case CROUCHING -> 1.27F;
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case SLEEPING, DYING -> 0.2F;
            default -> 1.62F;
        };
    }

    /** hurt */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The damage passes through unchanged; Minecraft's player also scales damage that depends
        // on difficulty here.
        return super.m_6469_(source, amount);
    }

    /**
     * A melee attack: nothing happens when the target is not attackable or skips the attack;
     * otherwise it is hurt by this player's attack damage plus the held item's.
     */
    public boolean attack(Entity target) {
        if (!target.m_6097_() || target.m_7313_(this)) return false;
        // The held item's damage is added on top of the attribute, with no critical hit,
        // enchantment or attack cooldown scaling; in Minecraft the item's damage is an attribute
        // modifier.
        float damage = (float) m_21133_(Attributes.ATTACK_DAMAGE) + m_21205_().getItem().getAttackDamage();
        return target.m_6469_(damageSources().playerAttack(this), damage);
    }

    /** Uses (right-clicks) an entity with a hand. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        return target.m_6096_(this, hand);
    }
}
