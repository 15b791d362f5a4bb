package io.github.melrotra.kcounter.player;

import io.github.melrotra.kcounter.KillCounterConfig;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class HitboxEntity extends LivingEntity {
    // base box sizes at reference player height
    private static final float BASE_WIDTH_HEAD = 0.45F;
    private static final float BASE_HEIGHT_HEAD = 0.45F;
    private static final float BASE_WIDTH_TORSO = 0.5F;
    private static final float BASE_HEIGHT_TORSO = 0.7F;
    private static final float BASE_WIDTH_ARM = 0.22F;
    private static final float BASE_HEIGHT_ARM = 0.75F;
    private static final float BASE_WIDTH_LEG = 0.25F;
    private static final float BASE_HEIGHT_LEG = 0.85F;
    // owner heights per pose used to compute the scale
    private static final double REFERENCE_HEIGHT = 1.8;
    private static final double REFERENCE_SWIMMING_HEIGHT = 0.6;
    private static final double REFERENCE_CROUCHING_HEIGHT = 1.5;
    // vertical offsets of each region above the owner's feet
    private static final double HEAD_Y_ABOVE_FEET = 1.4;
    private static final double TORSO_Y_ABOVE_FEET = 0.7;
    private static final double ARM_Y_ABOVE_FEET = 0.7;
    private static final double LEG_Y_ABOVE_FEET = 0.0;

    public Entity getOwner() {
        return owner;
    }

    public enum Region { HEAD, TORSO, ARM_LEFT, ARM_RIGHT, LEG_LEFT, LEG_RIGHT, NONE }

    private boolean anchored = true; // true => leg is parented to the owner (synchronous)

    private Region region;
    private Player owner;
    private float boxWidth = -1;
    private float boxHeight = -1;
    private float boxDepth = -1;
    // sync with client
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(HitboxEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.m_135353_(HitboxEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HEIGHT = SynchedEntityData.m_135353_(HitboxEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DEPTH = SynchedEntityData.m_135353_(HitboxEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> REGION = SynchedEntityData.m_135353_(HitboxEntity.class, EntityDataSerializers.f_135028_);

    public HitboxEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
        System.out.println("[HitboxEntity] CONSTRUCTED on " + (level.f_46443_ ? "CLIENT" : "SERVER"));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();

        this.f_19804_.m_135372_(WIDTH, 0.5F);
        this.f_19804_.m_135372_(HEIGHT, 0.5F);
        this.f_19804_.m_135372_(DEPTH, 0.5F);
        this.f_19804_.m_135372_(REGION, 0); // default HEAD
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
    }

    @Override
    public boolean m_7301_(@NotNull MobEffectInstance effect) {
        return false;
    }

    @Override
    public boolean m_6673_(@NotNull DamageSource source) {
        return true; // ignore all damage
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {

            if (owner == null) {
                Optional<UUID> opt = this.f_19804_.m_135370_(OWNER_UUID);
                if (opt.isPresent()) {
                    UUID id = opt.get();
                    Player p = this.m_9236_().m_46003_(id);
                    if (p != null) owner = p;
                }
            }
        } else {
            // On the server, the hitbox removes itself once its owner is missing or no longer
            // passes m_6084_.
            if (owner == null || !owner.m_6084_()) {
                this.m_146870_();
                return;
            }
        }

        // A value of -1 means unset. Fields still unset after init or load are filled from synced
        // data, which matters on the client because init runs only where it is called.
        if (boxWidth == -1)
            boxWidth = this.f_19804_.m_135370_(WIDTH);
        if (boxHeight == -1)
            boxHeight = this.f_19804_.m_135370_(HEIGHT);
        if (region == null)
            region = Region.values()[this.f_19804_.m_135370_(REGION)];
        // Nothing is positioned until the owner and region are known. On the client this waits
        // until the owner player is found in the level.
        if (owner == null || region == null || boxWidth == -1 || boxHeight == -1) return;

        updateAnchoredPositionAndSize();
    }

    /**
     * Sets the local caches and the synced values together, so server and client start from the
     * same size, region and owner. Depth starts equal to width.
     */
    public void init(@NotNull Player owner, Region region, float width, float height) {
        this.owner = owner;
        this.region = region;
        this.boxWidth = width;
        this.boxHeight = height;
        this.boxDepth = width;

        this.f_19804_.m_135381_(WIDTH, width);
        this.f_19804_.m_135381_(HEIGHT, height);
        this.f_19804_.m_135381_(DEPTH, this.boxDepth);
        this.f_19804_.m_135381_(REGION, region.ordinal());
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(owner.m_20148_()));

        this.m_6210_();
        // The starting position is the owner's position; the first tick moves the hitbox to its
        // region target.
        this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
    }

    private void updateAnchoredPositionAndSize() {
        if (owner == null || region == null) return;

        // Compute scale relative to reference height
        double ownerHeight = owner.m_20206_();
        double scale;

        if (owner.m_20089_() == Pose.SWIMMING || owner.m_20089_() == Pose.FALL_FLYING) {
            scale = ownerHeight / REFERENCE_SWIMMING_HEIGHT;
        } else if (owner.m_20089_() == Pose.CROUCHING) {
            scale = ownerHeight / REFERENCE_CROUCHING_HEIGHT;
        } else {
            scale = ownerHeight / REFERENCE_HEIGHT;
        }

        // Use owner body yaw for orientation basis (f_20883_ = body rotation yaw)
        Pose pose = owner.m_20089_();
        float bodyYawDeg = owner.f_20883_;               // body yaw: matches the mesh orientation
        double yawRad = Math.toRadians(bodyYawDeg);
        // Forward is (-sin yaw, cos yaw) and left is (-fz, fx). For example, yaw 0 gives forward
        // (0, 1) and left (-1, 0).
        double fx = -Math.sin(yawRad);
        double fz = Math.cos(yawRad);
        double lx = -fz;
        double lz = fx; // facing cross up  (+left vector)

        double ox=owner.m_20185_(), oy=owner.m_20186_(), oz=owner.m_20189_();
        double feetY = owner.m_20191_().f_82289_;
        // start at the owner's position; each region refines the target
        double targetX = ox, targetY, targetZ = oz;
        float targetWidth, targetHeight, targetDepth;
        
        switch (region) {
            case HEAD -> {
                double headBase = HEAD_Y_ABOVE_FEET * scale; // base offset above feet
                double forwardOffset = 0.0;
                if (pose == Pose.CROUCHING) {
                    headBase -= 0.2 * scale;
                }

                if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING) {
                    // When gliding/swimming, the head hitbox moves forward
                    headBase = 0.0;              // bring it down near torso
                    forwardOffset = 0.8;              // push forward by ~0.8 blocks
                }

                if (pose == Pose.SLEEPING) {
                    // When sleeping, headBase is set to an absolute value from the owner rather
                    // than a height above the feet. The general sleeping block below overrides
                    // targetY in any case.
                    headBase = owner.m_20188_();
                }

                // Use the owner's actual feet Y to compute absolute world position for head
                targetY = feetY + headBase;

                targetWidth = (float)(BASE_WIDTH_HEAD * scale);
                targetHeight = (float)(BASE_HEIGHT_HEAD * scale);
                targetDepth = targetWidth;

                // Place forward by offset along facing direction
                targetX += fx * forwardOffset;
                targetZ += fz * forwardOffset;

                this.m_146922_(owner.f_20885_); // head yaw (f_20885_ = head yaw) - use head rotation for look accuracy
            }

            case TORSO -> {
                double torsoBase = TORSO_Y_ABOVE_FEET * scale;
                if (pose == Pose.CROUCHING) torsoBase -= 0.05 * scale;
                targetY = feetY + torsoBase;

                float w = (float)(BASE_WIDTH_TORSO * scale);
                float h = (float)(BASE_HEIGHT_TORSO * scale);

                if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING) {
                    targetWidth = w;
                    targetDepth = h;  // height becomes horizontal depth
                    targetHeight = (float)(0.25 * scale); // thin vertical slab
                    targetY = owner.m_20186_()+(0.1*scale);
                    this.m_146922_(owner.f_20883_); // body yaw for orientation
                }else{
                    targetWidth = w;
                    targetHeight = h;
                    targetDepth = w;

                    this.m_146922_(owner.f_20883_); // body yaw for orientation
                }

                float yaw = Mth.m_14177_(owner.f_20883_);
                // Mth.m_14177_ wraps the body yaw first. A wrapped yaw whose magnitude lies
                // strictly between 45 and 135 degrees counts as facing along X, so width and depth
                // are swapped. For example, -90 swaps them and 30 does not.
                boolean facingX = Math.abs(Math.abs(yaw) - 90f) < 45f;
                
                if (facingX) {
                    // If player is facing predominantly east/west, hitbox depth is width
                    float tmp = targetWidth;
                    targetWidth = targetDepth;
                    targetDepth = tmp;
                }
                }

            case ARM_LEFT, ARM_RIGHT -> {
                double shoulderOffset = 0.3 * scale;
                double forwardOffset = 0.0 * scale;

                if (pose == Pose.CROUCHING) forwardOffset *= 0.8;
                if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING) forwardOffset = 1.5;

                // Compute lateral sign: -1 for left, +1 for right
                double sign = (region == Region.ARM_LEFT) ? -1.0 : 1.0;

                // Base upright shoulder position (local space relative to feet center)
                double uprightOffX = lx * shoulderOffset * sign + fx * forwardOffset;
                double uprightOffY = TORSO_Y_ABOVE_FEET * scale; // shoulder height (approx TORSO level)
                double uprightOffZ = lz * shoulderOffset * sign + fz * forwardOffset;

                // Default world pos (upright)
                targetX = ox + uprightOffX;
                targetZ = oz + uprightOffZ;
                targetY = feetY + uprightOffY;

                // Default upright arm sizes (local height dimension)
                targetWidth = (float)(BASE_WIDTH_ARM * scale);
                targetHeight = (float)(BASE_HEIGHT_ARM * scale);
                targetDepth = targetWidth;

                if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING) {
                    // convert uprightOff into (lateral, forward, up) components
                    double lateralComp = uprightOffX * lx + uprightOffZ * lz;
                    double forwardComp = uprightOffX * fx + uprightOffZ * fz;
                    double vertComp = uprightOffY;

                    // Lay it flat: the vertical offset is moved backwards along the facing direction
                    double newForward = forwardComp - vertComp;
                    double newLateral = lateralComp;
                    double newVert = 0.25 * scale;

                    double newOffX = lx * newLateral + fx * newForward;
                    double newOffY = newVert;
                    double newOffZ = lz * newLateral + fz * newForward;

                    targetX = ox + newOffX;
                    targetZ = oz + newOffZ;
                    targetY = feetY + newOffY;

                    // sizes are rotated: local vertical extent becomes horizontal and vice versa
                    float legThickness = (float)(BASE_WIDTH_LEG * scale);   // horizontal thickness
                    float legLength = (float)(BASE_HEIGHT_LEG * scale);    // forward length (long)

                    targetWidth = legThickness;
                    targetDepth = legLength;
                    targetHeight = (float)newVert; // small vertical

                    float yaw = Mth.m_14177_(owner.f_20883_);
                    // Same 45-to-135 degree test as for the torso. It swaps the laid-flat
                    // thickness and length so the long side stays along the facing axis of the
                    // axis-aligned box.
                    boolean facingX = Math.abs(Math.abs(yaw) - 90f) < 45f;

                    if (facingX) {
                        // If player is facing predominantly east/west, hitbox depth is width
                        float tmp = targetWidth;
                        targetWidth = targetDepth;
                        targetDepth = tmp;
                    }

                    // Hitbox long axis aligned with body yaw, pitch follows the owner
                    this.m_146922_(owner.f_20883_);            // body yaw: matches the mesh orientation
                    this.m_146926_(owner.m_146909_());      // pitch
                } else {
                    // UPRIGHT: align with body yaw, no pitch
                    this.m_146922_(owner.f_20883_);
                    this.m_146926_(0f);
                }
                this.m_146922_(owner.f_20883_);
                if (owner.m_6117_()) { // if using an item, swing slightly forward
                    // simple forward swing offset along facing
                    targetX += fx * 0.05 * scale * sign;
                    targetY += 0.1 * scale;
                }
            }

            case LEG_LEFT, LEG_RIGHT -> {
                double hipOffset = 0.12 * scale; // hip offset in meters
                double sign = (region == Region.LEG_LEFT) ? -1.0 : 1.0;

                // forward offsets for crouch/swim placement
                float forwardOffset = 0.0f;
                if (pose == Pose.CROUCHING) forwardOffset = -0.5f;
                if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING) forwardOffset = -0.5f;

                // Upright world-space target (what we want legs to look like)
                double uprightOffX = lx * hipOffset * sign + fx * forwardOffset;
                double uprightOffZ = lz * hipOffset * sign + fz * forwardOffset;
                double uprightOffY = LEG_Y_ABOVE_FEET * scale;

                // Default world pos (upright)
                targetX = ox + uprightOffX;
                targetZ = oz + uprightOffZ;
                targetY = feetY + uprightOffY;

                // Leg box default sizes (cuboid): tall vertical, small width/depth
                float w = (float)(BASE_WIDTH_LEG * scale);
                float h = (float)(BASE_HEIGHT_LEG * scale);
                targetWidth = w;
                targetDepth = w;
                targetHeight = h;

                // For flying / gliding: lay the leg flat along the facing direction
                if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING) {
                    // convert uprightOff into (lateral, forward, up) components
                    double lateralComp = uprightOffX * lx + uprightOffZ * lz;
                    double forwardComp = uprightOffX * fx + uprightOffZ * fz;
                    double vertComp = uprightOffY; // assume vertical component equals uprightOffY (0 if hip at feet)

                    // Lay it flat: the vertical offset is moved backwards along the facing direction
                    double newForward = forwardComp - vertComp;
                    double newLateral = lateralComp;
                    double newVert = 0.25 * scale;

                    double newOffX = lx * newLateral + fx * newForward;
                    double newOffY = newVert;
                    double newOffZ = lz * newLateral + fz * newForward;

                    targetX = ox + newOffX;
                    targetZ = oz + newOffZ;
                    targetY = feetY + newOffY;

                    // sizes are rotated: local vertical extent becomes horizontal and vice versa
                    float legThickness = (float)(BASE_WIDTH_LEG * scale);   // horizontal thickness
                    float legLength = (float)(BASE_HEIGHT_LEG * scale);    // forward length (long)

                    targetWidth = legThickness;
                    targetDepth = legLength;
                    targetHeight = (float)newVert; // small vertical

                    float yaw = Mth.m_14177_(owner.f_20883_);
                    // Same 45-to-135 degree test as for the torso and arms.
                    boolean facingX = Math.abs(Math.abs(yaw) - 90f) < 45f;

                    if (facingX) {
                        // If player is facing predominantly east/west, hitbox depth is width
                        float tmp = targetWidth;
                        targetWidth = targetDepth;
                        targetDepth = tmp;
                    }

                    // Hitbox long axis aligned with body yaw, pitch follows the owner
                    this.m_146922_(owner.f_20883_);            // body yaw: matches the mesh orientation
                    this.m_146926_(owner.m_146909_());      // pitch
                } else {
                    // UPRIGHT: align with body yaw, no pitch
                    this.m_146922_(owner.f_20883_);
                    this.m_146926_(0f);
                }
            }

            default -> {
                targetX = ox;
                targetY = feetY + 0.8 * scale;
                targetZ = oz;
                targetWidth = (float)(BASE_WIDTH_TORSO * scale);
                targetHeight = (float)(BASE_HEIGHT_TORSO * scale);
                targetDepth = targetWidth;
            }
        }
        
        // These adjustments apply after the region switch, to every region. For crouching, this
        // stacks with the per-region crouch offsets above.
        if (pose == Pose.CROUCHING) {
            targetY -= 0.2 * scale;
            targetHeight *= 0.9f;
        } else if (pose == Pose.SLEEPING) {
            // When sleeping, the Y target of every region is replaced with the middle of the
            // owner's height above the box bottom.
            targetY = owner.m_20191_().f_82289_+ (owner.m_20206_()*0.5);
            targetHeight *= 0.6f;
        }

        // ---------------- Position: anchored vs synced ----------------
        double lerpFactor = 1.0; // instant when anchored/synced (adjust if you want smoothing)
        double newX = Mth.m_14139_((float)lerpFactor, this.m_20185_(), (float)targetX);
        double newY = Mth.m_14139_((float)lerpFactor, this.m_20186_(), (float)targetY);
        double newZ = Mth.m_14139_((float)lerpFactor, this.m_20189_(), (float)targetZ);

        // For upright legs, implement anchored vs. synced behavior
        if ((region == Region.LEG_LEFT || region == Region.LEG_RIGHT) &&
                (pose != Pose.SWIMMING && pose != Pose.FALL_FLYING)) {
            boolean ownerOnGround = owner.m_20096_();
            double ownerVy = owner.m_20184_().f_82480_;
            boolean ownerNearlyStillVert = Math.abs(ownerVy) < 0.03;
            // A leg follows the owner exactly while the owner is on the ground or moving
            // vertically by less than 0.03 per tick. Otherwise it is released and moves on its own
            // velocity with gravity enabled.
            boolean shouldAnchor = ownerOnGround || ownerNearlyStillVert;

            // compute target position for the leg (used both for anchored and synced)
            double hipOffset = 0.12; // hip offset at reference height
            // The hip offset is recomputed from the height ratio alone, regardless of pose. For
            // example, a 1.8-tall owner gives 0.12, and a 0.9-tall owner gives 0.06.
            hipOffset = hipOffset * (owner.m_20206_() / REFERENCE_HEIGHT);   // proportional to current size
            double sign = (region == Region.LEG_LEFT) ? -1.0 : 1.0;
            double legTargetX = ox + lx * hipOffset * sign;
            double legTargetZ = oz + lz * hipOffset * sign;
            double legTargetY = oy; // owner's feet

            if (shouldAnchor) {
                // PURELY ANCHORED: keep the leg parented to the owner (follow each tick)
                // this keeps leg local over hip and never drifts
                // switch entity to noGravity so it won't be physically falling while parented
                if (!anchored) {
                    anchored = true;
                    this.m_20242_(true);
                    this.m_20256_(Vec3.f_82478_); // clean stop velocities
                }
                // set exact position each tick (prevents any velocity numeric drift)
                if (this.m_9236_().f_46443_) {
                    this.m_6034_(legTargetX, legTargetY, legTargetZ);
                } else {
                    this.m_6021_(legTargetX, legTargetY, legTargetZ);
                }
            } else {
                // SYNCED but further away: release parenting so leg can drift away
                if (anchored) {
                    // switching from anchored to released: give the leg the same downward velocity as owner
                    anchored = false;
                    this.m_20242_(false);
                    // inherit downward speed so it falls consistently and drift
                    Vec3 inherited = owner.m_20184_();

                    double RELEASE_EXTRA_DOWN = 0.2;
                    double MIN_RELEASE_VY = -0.45; // minimum downward velocity

                    // Start with inherited downward velocity
                    double biasedVy = inherited.f_82480_ - RELEASE_EXTRA_DOWN;
                    if (biasedVy > MIN_RELEASE_VY) {
                        biasedVy = MIN_RELEASE_VY;   // clamp to minimum downward speed
                    }

                    this.m_20334_(inherited.f_82479_, biasedVy, inherited.f_82481_);
                }
                Vec3 vel = this.m_20184_();
                Vec3 ownerVel = owner.m_20184_();

                // Horizontal smoothing (drift toward owner's horizontal velocity)
                double HORIZONTAL_FOLLOW = 0.1; // how fast it heads toward owner horizontally (0..1)
                // Each tick closes 10% of the horizontal gap to the owner's velocity. For example,
                // a gap of 1.0 becomes 0.9, then 0.81. The Y velocity is left as it is, so the
                // fall set at release continues.
                this.m_20334_(
                        vel.f_82479_ + (ownerVel.f_82479_ - vel.f_82479_) * HORIZONTAL_FOLLOW,
                        vel.f_82480_, // keep current Y velocity (which we inherited)
                        vel.f_82481_ + (ownerVel.f_82481_ - vel.f_82481_) * HORIZONTAL_FOLLOW
                );
            }

            this.m_146922_(owner.f_20883_);

        } else {
            if (this.m_9236_().f_46443_) {
                this.m_6034_(newX, newY, newZ);
            } else {
                this.m_6021_(newX, newY, newZ);
            }
        }
        // ---------------- Size: compare and update only if needed ----------------
        final float eps = 0.01f;
        // Dimensions are clamped to at least 0.05, so a zero or negative computed size never
        // produces an empty box.
        float newW = Math.max(0.05f, targetWidth);
        float newH = Math.max(0.05f, targetHeight);
        float newD = Math.max(0.05f, targetDepth);

        // Size data is resynced only when a dimension changes by more than 0.01. Ticks with no
        // real change therefore send no data updates or bounding box rebuilds.
        if (Math.abs(newW - getBoxWidth()) > eps || Math.abs(newH - getBoxHeight()) > eps || Math.abs(newD - getBoxDepth()) > eps) {
            // update local caches
            this.boxWidth = newW;
            this.boxHeight = newH;
            this.boxDepth = newD;

            // update synced data once
            this.f_19804_.m_135381_(WIDTH, newW);
            this.f_19804_.m_135381_(HEIGHT, newH);
            this.f_19804_.m_135381_(DEPTH, newD);

            // force AABB recalculation so collisions/raytrace update
            this.m_6210_();

            // server-side: snap the authoritative position after resizing
            if (!this.m_9236_().f_46443_) {
                this.m_6021_(newX, newY, newZ);
            }
        }

        // finally set custom bounding box from size caches (no more vanilla dimension reapplication that overrides)
        this.m_20011_(computeCustomBoundingBox());

    }

    @Override
    public void m_7350_(@NotNull EntityDataAccessor<?> key) {
        super.m_7350_(key);

        // WIDTH changed
        if (key.equals(WIDTH)) {
            this.boxWidth = this.f_19804_.m_135370_(WIDTH);
            this.m_6210_(); // recalc bounding box with new width
            return;
        }

        // HEIGHT changed
        if (key.equals(HEIGHT)) {
            this.boxHeight = this.f_19804_.m_135370_(HEIGHT);
            this.m_6210_(); // recalc bounding box with new height
            return;
        }

        if (key.equals(DEPTH)) {
            this.boxDepth = this.f_19804_.m_135370_(DEPTH);
            this.m_6210_();
            return;
        }

        // REGION changed
        if (key.equals(REGION)) {
            int r = this.f_19804_.m_135370_(REGION);
            if (r >= 0 && r < Region.values().length)
                this.region = Region.values()[r];

            return;
        }

        if (key.equals(OWNER_UUID)) {
            Optional<UUID> opt = this.f_19804_.m_135370_(OWNER_UUID);
            if (opt.isPresent()) {
                UUID id = opt.get();

                // Try to find player on client—works when owner is in client's tracking range
                Player p = this.m_9236_().m_46003_(id);

                if (p != null) {
                    this.owner = p;
                }
            }
        }
    }

    public float getBoxWidth() {
        return boxWidth > 0 ? boxWidth : this.f_19804_.m_135370_(WIDTH);
    }

    public float getBoxHeight() {
        return boxHeight > 0 ? boxHeight : this.f_19804_.m_135370_(HEIGHT);
    }

    /**
     * Depth falls back from the cache to synced data, and then to width if neither is positive.
     */
    public float getBoxDepth() {
        float d = boxDepth > 0 ? boxDepth : this.f_19804_.m_135370_(DEPTH);
        if (d <= 0) d = getBoxWidth(); // fallback to width only if not set

        return d;
    }

    @Override
    public @NotNull EntityDimensions m_6972_(@NotNull Pose pose) {
        return EntityDimensions.m_20398_(getBoxWidth(), getBoxHeight());
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        // Save owner UUID
        Optional<UUID> opt = this.f_19804_.m_135370_(OWNER_UUID);
        opt.ifPresent(uuid -> tag.m_128362_("ownerUUID", uuid));

        // Save box config
        tag.m_128350_("boxWidth", this.boxWidth);
        tag.m_128350_("boxHeight", this.boxHeight);
        tag.m_128350_("boxDepth", this.boxDepth);

        if (this.region != null)
            tag.m_128359_("region", this.region.name());
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        // Restore owner UUID
        if (tag.m_128403_("ownerUUID")) {
            UUID u = tag.m_128342_("ownerUUID");
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(u));
        }

        if (tag.m_128441_("boxWidth")) {
            this.boxWidth = tag.m_128457_("boxWidth");
        }

        if (tag.m_128441_("boxHeight")) {
            this.boxHeight = tag.m_128457_("boxHeight");
        }

        if (tag.m_128441_("boxDepth")) {
            this.boxDepth = tag.m_128457_("boxDepth");
        }

        if (tag.m_128441_("region")) {
            // valueOf throws on a name that does not match a Region constant.
            this.region = Region.valueOf(tag.m_128461_("region"));
        }
    }


    /**
     * The box is centred on X and Z and rises from the entity's Y, which is treated as the feet.
     * Width is used on X and depth on Z, so the two can differ.
     */
    private AABB computeCustomBoundingBox() {
        double halfW = getBoxWidth() / 2;
        double halfD = getBoxDepth() / 2;

        double minX = this.m_20185_() - halfW;
        double minY = this.m_20186_();
        double minZ = this.m_20189_() - halfD;

        double maxX = this.m_20185_() + halfW;
        double maxY = this.m_20186_() + getBoxHeight();
        double maxZ = this.m_20189_() + halfD;

        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    protected @NotNull AABB m_20217_(@NotNull Pose pose) {
        // keep the custom box whenever vanilla rebuilds it
        return computeCustomBoundingBox();
    }

    @Override
    public boolean m_20365_(@NotNull Entity entity) {
        return entity == owner;
    }

    // -------------------------------------
// Server-side right click
// -------------------------------------
    @Override
    public @NotNull InteractionResult m_6096_(@NotNull Player player, @NotNull InteractionHand hand) {
        // Only the server continues. A right click on the hitbox is turned into a block use along
        // the player's line of sight, so the hitbox does not block placing items or using blocks
        // behind it.
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.PASS;
        }

        // --- Raytrace block from player's eyes ---
        double reach = player.m_21133_(ForgeMod.BLOCK_REACH.get());
        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 lookVec = player.m_20252_(1.0F);
        Vec3 end = eyePos.m_82549_(lookVec.m_82490_(reach));

        BlockHitResult bhr = player.m_9236_().m_45547_(new ClipContext(
                eyePos,
                end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.SOURCE_ONLY,
                player
        ));

        if (bhr.m_6662_() != HitResult.Type.BLOCK)
            return InteractionResult.PASS;

        // Simulate right-click on block with held item

        ItemStack stack = player.m_21120_(hand);

        // Run the held item's use-on-block logic
        UseOnContext ctx = new UseOnContext(player, hand, bhr);

        // The held item gets the first chance to act. The block's own use is tried only if the
        // item does not report success.
        InteractionResult itemResult = stack.m_41661_(ctx);
        if (itemResult.m_19077_()) {
            return InteractionResult.SUCCESS;
        }

        // Block interaction (button presses, chest opening, etc.)
        BlockState state = player.m_9236_().m_8055_(bhr.m_82425_());
        InteractionResult blockRes = state.m_60664_(player.m_9236_(), player, hand, bhr);

        if (blockRes.m_19077_()) {
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    @Override
    public @NotNull InteractionResult m_7111_(@NotNull Player player, @NotNull Vec3 vec, @NotNull InteractionHand hand) {
        return m_6096_(player, hand);
    }

    @Override
    public boolean m_6000_(double x, double y, double z) {
        return true;
    }

    @Override
    public boolean m_7313_(@NotNull Entity attacker) {
        return attacker == owner;
    }

    @Override
    public @NotNull PushReaction m_7752_() {
        return PushReaction.IGNORE;
    }

    /**
     * On the client, a hitbox belonging to the local player cannot be picked, so players do not
     * target their own hitboxes.
     */
    @Override
    public boolean m_6087_() {
        if (owner == null) {
            return false;
        }
        // on the client, the owner's own hitboxes can't be picked
        if (this.m_9236_().f_46443_) {
            LocalPlayer client = Minecraft.m_91087_().f_91074_;
            return client == null || !client.m_20148_().equals(owner.m_20148_());
        }
        return true;
    }

    @Override
    public @NotNull HumanoidArm m_5737_() {
        return HumanoidArm.LEFT;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public void m_7023_(@NotNull Vec3 movementInput) {
        // Static while anchored; a released leg travels on its own velocity
        if (!anchored) super.m_7023_(movementInput);
    }

    @Override
    public void m_6478_(@NotNull MoverType type, @NotNull Vec3 pos) {
        // no movement while anchored
        if (!anchored) super.m_6478_(type, pos);
    }

    @Override
    public void m_7334_(@NotNull Entity other) {
        // not pushed by entities
    }

    @Override
    public void m_5997_(double x, double y, double z) {
        // not pushed
    }

    @Override
    public boolean m_7337_(@NotNull Entity entity) {
        if (owner == null) {
            return false;
        }
        // Every entity except the owner player, compared by UUID, gets true here.
        return !(entity instanceof Player p && p.m_20148_().equals(owner.m_20148_()));
    }

    @Override
    public boolean m_6783_(double distance) {
        // Returns the negation of isOwnedByAnotherPlayer, including when the owner is null.
        return !isOwnedByAnotherPlayer();
    }

    private boolean isOwnedByAnotherPlayer() {
        if (owner == null) {
            return false;
        }
        if (this.m_9236_().f_46443_) {
            LocalPlayer client = Minecraft.m_91087_().f_91074_;
            return client == null || !client.m_20148_().equals(owner.m_20148_());
        }
        return false;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, @NotNull DamageSource source) {
        // Fall damage is forwarded to the owner. This dereferences owner without a null check.
        return owner.m_142535_(fallDistance, multiplier, new DelegatedHitboxDamageSource(source));
    }

    @Override
    public boolean m_271807_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5789_() {
        return true;
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    public boolean m_20147_() {
        return false;
    }

    @Override
    public @NotNull Iterable<ItemStack> m_6168_() {
        return List.of();
    }

    @Override
    public @NotNull ItemStack m_6844_(@NotNull EquipmentSlot slot) {
        return ItemStack.f_41583_;
    }

    @Override
    public void m_8061_(@NotNull EquipmentSlot slot, @NotNull ItemStack stack) {
        // ignore
    }

    /**
     * Damage is rejected before forwarding when the owner is gone, is the source of the damage, or
     * the registry reports this source as already handled for the owner.
     */
    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        if (owner == null || !owner.m_6084_() || owner.m_21224_()) return false;

        if (source.m_276093_(DamageTypes.f_268613_))
            return false;

        if (source.m_276093_(DamageTypes.f_268612_) && !owner.m_5830_())
            return false;

        // Ignore damage caused by the owner itself
        if (source.m_7640_() == owner
                || source.m_7639_() == owner) return false;

        // Only damage accepted here goes on to the owner, so a single source that reaches several
        // hitboxes of one owner can be counted once.
        if (!HitboxRegistry.markDamageOnce(owner, source)) {
            return false;
        }

        System.out.printf("IVE BEEN HITTTTTTTTTTTTTTTTTTTT!! %s%n", this.region);

        // Certain damage types are credited to fixed regions instead of the hitbox's own region.
        // The multiplier still comes from this hitbox's region.
        Region[] creditedRegions = new Region[]{this.region};
        if (source.m_276093_(DamageTypes.f_268671_)) {
            creditedRegions = new Region[]{Region.LEG_LEFT, Region.LEG_RIGHT};
        } else if (source.m_276093_(DamageTypes.f_268722_)) {
            creditedRegions = new Region[]{Region.NONE};
        } else if (source.m_276093_(DamageTypes.f_268468_)
                || source.m_276093_(DamageTypes.f_268631_)
                || source.m_276093_(DamageTypes.f_268546_)) {
            creditedRegions = new Region[]{Region.TORSO, Region.LEG_LEFT, Region.LEG_RIGHT};
        }

        float multiplier;
        // Any failure reading the configured multiplier, including an index past the end of the
        // list, falls back to 1.0.
        try {
            multiplier = KillCounterConfig.hitboxDamageMultipliers.get(this.getRegion().ordinal()).floatValue();
        } catch (Exception ignored) {
            multiplier = 1.0f;
        }

        // onHit runs once per credited region with the same amount, before the owner takes the
        // scaled damage through a wrapping source, so a killing hit is recorded before the death.
        for (Region creditedRegion : creditedRegions) {
            HitboxRegistry.onHit(owner, creditedRegion, source, amount * multiplier, owner.m_21224_());
        }

        owner.m_6469_(new DelegatedHitboxDamageSource(source), amount * multiplier);

        return true;
    }

    public Region getRegion() {
        return this.region;
    }
}
