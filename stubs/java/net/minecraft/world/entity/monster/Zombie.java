// Stand-in for the host (Minecraft 1.20.1): the zombie, the stand-in's monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Movement speed stays at the attribute default, unlike Minecraft's zombie.
        return Mob.createMobAttributes().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.ATTACK_DAMAGE, 3.0);
    }
}
