// Stand-in for the host (Minecraft 1.20.1): the arrow, which deals its damage to what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Arrow extends Projectile {
    /**
     * Fixed damage here, while the real arrow's damage grows with its speed.
     */
    private static final float DAMAGE = 6.0F;

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    @Override
    protected void onHitEntity(Entity target) {
        target.m_6469_(damageSources().arrow(this, getOwner()), DAMAGE);
    }
}
