// Stand-in for the host (Minecraft 1.20.1): an entity in a level: id, UUID, position, box, rotation, pose, synced data, capabilities.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private boolean onGround = true;
    private boolean removed;
    /** noPhysics */
    public boolean f_19794_;
    /** noCulling */
    public boolean f_19811_;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    private CompoundTag persistentData;
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
        this.gatherCapabilities(Entity.class);
    }

    /** defineSynchedData */
    protected void m_8097_() {
    }

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData getEntityData() { return f_19804_; }

    /** getId */
    public int m_19879_() { return id; }

    public void setId(int id) { this.id = id; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    public DamageSources damageSources() { return level.damageSources(); }

    /** getX, getY, getZ, position */
    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public Vec3 m_20182_() { return position; }

    /** setPos: moves the entity and rebuilds its box. */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = m_20217_(pose);
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    /** getBoundingBoxForPose: the box this entity has at its position in that pose. */
    protected AABB m_20217_(Pose pose) {
        EntityDimensions d = m_6972_(pose);
        double hw = d.width() / 2.0;
        return new AABB(m_20185_() - hw, m_20186_(), m_20189_() - hw, m_20185_() + hw, m_20186_() + d.height(), m_20189_() + hw);
    }

    /** getBoundingBox, setBoundingBox */
    public AABB m_20191_() { return bb; }

    public void m_20011_(AABB bb) { this.bb = bb; }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) { return type.getDimensions(); }

    /** refreshDimensions */
    public void m_6210_() {
        dimensions = m_6972_(pose);
        bb = m_20217_(pose);
    }

    /** getBbWidth, getBbHeight */
    public float m_20205_() { return dimensions.width(); }

    public float m_20206_() { return dimensions.height(); }

    public float getEyeHeight() { return dimensions.height() * 0.85F; }

    /** getEyeY */
    public double m_20188_() { return m_20186_() + getEyeHeight(); }

    /** getEyePosition */
    public Vec3 m_20299_(float partialTicks) { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    /** getViewVector: the unit vector this entity looks along. */
    public Vec3 m_20252_(float partialTicks) {
        // The partialTicks argument is ignored, so the current rotation is always used; Minecraft
        // interpolates between the previous and current rotation unless partialTicks is 1.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Turns the entity to look at a point. */
    public void lookAt(Vec3 target) {
        Vec3 d = target.subtract(m_20299_(1.0F));
        double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F);
        m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, horizontal)));
    }

    /** getYRot, setYRot, getXRot, setXRot */
    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_146909_() { return xRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** getPose */
    public Pose m_20089_() { return pose; }

    public void setPose(Pose pose) {
        this.pose = pose;
        m_6210_();
    }

    /** onGround */
    public boolean m_20096_() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    /** getDeltaMovement, setDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { deltaMovement = v; }

    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) { }

    /** tick */
    public void m_8119_() { m_6075_(); }

    /** baseTick */
    public void m_6075_() {
    }

    /** move: no collisions in the stand-in. */
    public void m_6478_(MoverType type, Vec3 movement) {
        m_6034_(m_20185_() + movement.f_82479_, m_20186_() + movement.f_82480_, m_20189_() + movement.f_82481_);
    }

    /** push */
    public void m_7334_(Entity other) {
    }

    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82549_(new Vec3(x, y, z)); }

    /** isPushable */
    public boolean m_6094_() { return false; }

    /** getPistonPushReaction */
    public PushReaction m_7752_() { return PushReaction.NORMAL; }

    /** isAlive */
    public boolean m_6084_() { return !removed; }

    public boolean isRemoved() { return removed; }

    /** discard */
    public void m_146870_() {
        removed = true;
        invalidateCaps();
    }

    /** getName */
    public Component m_7755_() {
        if (customName != null) return customName;
        // The fallback name is the type's registry path as literal text, for example "zombie";
        // Minecraft uses the type's translatable description instead.
        return Component.m_237113_(ForgeRegistries.ENTITY_TYPES.getKey(type).getPath());
    }

    public boolean hasCustomName() { return customName != null; }

    /** setCustomName */
    public void m_6593_(Component name) { this.customName = name; }

    /** getAddEntityPacket: the packet that makes the client copy. */
    public Packet<ClientGamePacketListener> m_5654_() { return new Packet.AddEntity<>(this); }

    /** addAdditionalSaveData, readAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void setPersistentData(CompoundTag tag) { this.persistentData = tag; }

    /** interact, interactAt */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public InteractionResult m_7111_(Player player, Vec3 vec, InteractionHand hand) { return InteractionResult.PASS; }

    /** isAttackable */
    public boolean m_6097_() { return true; }

    /** skipAttackInteraction: true makes an attack on this entity do nothing. */
    public boolean m_7313_(Entity attacker) { return false; }

    /** isPickable: whether the crosshair can pick this entity. */
    public boolean m_6087_() { return !removed; }

    /** canBeHitByProjectile */
    public boolean m_271807_() { return m_6084_() && m_6087_(); }

    /** canBeCollidedWith */
    public boolean m_5829_() { return false; }

    /** canCollideWith */
    public boolean m_7337_(Entity other) { return other.m_5829_() && !m_20365_(other); }

    /** isPassengerOfSameVehicle */
    public boolean m_20365_(Entity other) { return false; }

    /** shouldRender, shouldRenderAtSqrDistance */
    public boolean m_6000_(double x, double y, double z) { return m_6783_(m_20182_().m_82557_(new Vec3(x, y, z))); }

    /**
     * The cutoff is fixed at 64 cubed, 262144, whatever the entity's size; Minecraft scales the
     * limit by the bounding box size and a view scale.
     */
    public boolean m_6783_(double distanceSqr) { return distanceSqr < 64 * 64 * 64; }

    /** isInvulnerable */
    public boolean m_20147_() { return false; }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) { return false; }

    /** isInWall: a block fills the eye position. */
    public boolean m_5830_() { return !level.m_8055_(BlockPos.containing(m_20185_(), m_20188_(), m_20189_())).isAir(); }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** causeFallDamage */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    /** The entity lands after falling the given distance. */
    public void landAfterFall(float fallDistance) {
        if (fallDistance > 0) m_142535_(fallDistance, 1.0F, damageSources().fall());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", " + position + "]";
    }
}
