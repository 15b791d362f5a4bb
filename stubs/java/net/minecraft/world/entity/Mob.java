// Stand-in for the host (Minecraft 1.20.1): a mob with a target that it hits in melee reach.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private static final int ATTACK_INTERVAL = 20;
    /** target */
    private LivingEntity f_21362_;
    /** goalSelector */
    public final GoalSelector f_21346_ = new GoalSelector();
    private int attackCooldown;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).add(Attributes.ATTACK_DAMAGE);
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) { this.f_21362_ = target; }

    /** getTarget */
    public LivingEntity m_5448_() { return f_21362_; }

    /** baseTick */
    @Override
    public void m_6075_() {
        super.m_6075_();
    }

    /** Each tick on the server the mob hits its target once it is in melee reach, at most once a second. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || !m_6084_()) return;
        if (attackCooldown > 0) attackCooldown--;
        LivingEntity target = m_5448_();
        // Minecraft leaves melee to AI goals; here every living mob with a living target hits it
        // in reach.
        if (target == null || !target.m_6084_() || attackCooldown > 0) return;
        double reach = 2.0 + m_20205_();
        if (target.m_20191_().getCenter().m_82557_(m_20299_(1.0F)) <= reach * reach) {
            attackCooldown = ATTACK_INTERVAL;
            doHurtTarget(target);
        }
    }

    public boolean doHurtTarget(Entity target) {
        AttributeInstance damage = m_21051_(Attributes.ATTACK_DAMAGE);
        return target.m_6469_(damageSources().mobAttack(this), damage != null ? (float) damage.m_22135_() : 1.0F);
    }
}
