// Stand-in for the host (Minecraft 1.20.1): an entity type: its factory and size; vanilla ones are registered at bootstrap.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /** Players are made by the server's player list, not by their type. */
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<Zombie> ZOMBIE = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie");
    public static final EntityType<Cow> COW = Builder.<Cow>m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F).m_20712_("cow");
    public static final EntityType<Arrow> ARROW = Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("arrow");

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String descriptionId;

    private EntityType(Builder<T> b, String id) {
        this.factory = b.factory;
        this.dimensions = b.dimensions;
        // The id gets no namespace here, so a zombie gives "entity.zombie", where Minecraft's
        // description id is "entity.minecraft.zombie".
        this.descriptionId = "entity." + id;
    }

    public static void bootstrap() {
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.parse("player"), PLAYER);
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.parse("zombie"), ZOMBIE);
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.parse("cow"), COW);
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.parse("arrow"), ARROW);
        DefaultAttributes.map().put(PLAYER, Player.createAttributes().m_22265_());
        DefaultAttributes.map().put(ZOMBIE, Zombie.createAttributes().m_22265_());
        // Movement speed is not set here, so the cow keeps the attribute default of 0.7; Minecraft
        // gives cows 0.2.
        DefaultAttributes.map().put(COW, Mob.createMobAttributes().m_22268_(Attributes.f_22276_, 10.0).m_22265_());
    }

    /** create: a new entity of this type in the level, or null when the type has no factory. */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }

    public EntityDimensions getDimensions() { return dimensions; }

    @Override public String toString() { return descriptionId; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of: the category is not kept. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /** updateInterval */
        public Builder<T> m_20717_(int interval) { return this; }

        /** sized */
        public Builder<T> m_20699_(float width, float height) { this.dimensions = new EntityDimensions(width, height); return this; }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) { return this; }

        /** noSummon */
        public Builder<T> m_20716_() { return this; }

        /** noSave */
        public Builder<T> m_20698_() { return this; }

        /** build */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(this, id); }
    }
}
