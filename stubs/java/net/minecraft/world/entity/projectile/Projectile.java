// Stand-in for the host (Minecraft 1.20.1): a projectile: it flies by its velocity and hits the first entity in its way.
package net.minecraft.world.entity.projectile;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }

    public void setOwner(Entity owner) { this.owner = owner; }

    protected abstract void onHitEntity(Entity target);

    /** Flies one step; the nearest entity on the way that can be hit by projectiles is hit. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || isRemoved()) return;
        // Velocity alone moves it, with no gravity, drag or block collision, unlike the real
        // arrow.
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        AABB sweep = new AABB(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_).m_82400_(1.0);
        Optional<Entity> hit = m_9236_().m_6443_(Entity.class, sweep, e -> e != this && e != owner && e.m_271807_()).stream()
                .filter(e -> e.m_20191_().m_82371_(from, to).isPresent())
                .min(Comparator.comparingDouble(e -> e.m_20191_().m_82371_(from, to).get().m_82557_(from)));
        if (hit.isPresent()) {
            onHitEntity(hit.get());
            m_146870_();
        } else {
            m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        }
    }
}
