// Stand-in for the host (Minecraft 1.20.1): an entity with attributes, health, held items, hurt and death.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean usingItem;
    /** yBodyRot */
    public float f_20883_;
    /** yHeadRot */
    public float f_20885_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type).createInstances();
        this.health = getMaxHealth();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22279_);
    }

    /** getAttribute: null when the entity has no such attribute. */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance inst = attributes.get(attribute);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute.descriptionId());
        return inst.m_22135_();
    }

    public float getMaxHealth() { return (float) m_21133_(Attributes.f_22276_); }

    /** getHealth */
    public float m_21223_() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    /** isDeadOrDying */
    public boolean m_21224_() { return health <= 0.0F; }

    @Override public boolean m_6084_() { return !isRemoved() && health > 0.0F; }

    @Override public boolean m_6094_() { return m_6084_(); }

    /** attackable */
    public boolean m_5789_() { return true; }

    /** canBeAffected */
    public boolean m_7301_(MobEffectInstance effect) { return true; }

    /**
     * hurt: refused when invulnerable to the source, on the client or when already dead; then
     * LivingHurtEvent (cancelling it prevents the damage), health, and at zero health the death.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // The event's amount comes straight off health; no armor, absorption or hurt cooldown
        // applies here, unlike Minecraft.
        setHealth(health - event.getAmount());
        if (m_21224_()) die(source);
        return true;
    }

    /** LivingDeathEvent; cancelled, the entity stays at zero health; else a non-player is removed. */
    protected void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        // The removal happens at once here; in Minecraft a dying mob stays in the level through
        // its death animation before it is removed.
        if (!(this instanceof Player)) m_146870_();
    }

    /** causeFallDamage: three blocks are free, each further block costs one point. */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    /** getItemBySlot, setItemSlot, getArmorSlots */
    public ItemStack m_6844_(EquipmentSlot slot) { return items.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { items.put(slot, stack); }

    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainArm */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /** isUsingItem */
    public boolean m_6117_() { return usingItem; }

    public void setUsingItem(boolean usingItem) { this.usingItem = usingItem; }

    /** travel: moves by the entity's own velocity. */
    public void m_7023_(Vec3 movementInput) {
        // The velocity is applied as is, with no gravity, drag or friction and no change to the
        // velocity afterwards, unlike Minecraft's travel.
        if (!m_20184_().equals(Vec3.f_82478_)) m_6478_(MoverType.SELF, m_20184_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_6084_()) m_7023_(Vec3.f_82478_);
    }
}
