// Stand-in for the host (Minecraft 1.20.1): a level: its entities, placed blocks, block rays and capabilities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Level extends CapabilityProvider<Level> {
    /** OVERWORLD, the one dimension the stand-in's levels stand for */
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.create(ResourceLocation.parse("dimension"), ResourceLocation.parse("overworld"));
    /** isClientSide */
    public final boolean f_46443_;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
        this.gatherCapabilities(Level.class);
    }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return f_46428_; }

    public DamageSources damageSources() { return damageSources; }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // Always succeeds, and a repeated id replaces the earlier entity; the real server level
        // refuses an entity whose UUID is already taken.
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_(), entity); }

    /** A copy of the entity list, in the order the entities were added. */
    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    /** getEntity */
    public Entity m_6815_(int id) { return entities.get(id); }

    public List<Player> players() {
        return entities.values().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    /** getPlayerByUUID */
    public Player m_46003_(UUID id) {
        return players().stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /** getEntitiesOfClass: entities of the class whose box intersects the area and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (cls.isInstance(e) && !e.isRemoved() && e.m_20191_().intersects(area) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }

    /** getBlockState: air where nothing is placed. */
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    /** clip: the nearest placed block face the ray enters, or a miss at its end. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        // Every placed block counts as a full cube and fluids are never hit, unlike the real clip.
        return blocks.keySet().stream()
                .map(pos -> {
                    AABB box = new AABB(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1);
                    return box.m_82371_(from, to).map(hit -> new BlockHitResult(hit, faceOf(hit, from, pos), pos, false)).orElse(null);
                })
                .filter(h -> h != null)
                .min(Comparator.comparingDouble(h -> h.getLocation().m_82557_(from)))
                .orElse(new BlockHitResult(to, Direction.UP, BlockPos.containing(to.f_82479_, to.f_82480_, to.f_82481_), true));
    }

    /** The face the ray came in through: where a point just before the hit lies outside the block. */
    private static Direction faceOf(Vec3 hit, Vec3 from, BlockPos pos) {
        Vec3 back = hit.m_82549_(from.subtract(hit).m_82490_(1.0E-4 / Math.max(1.0E-9, from.m_82554_(hit))));
        if (back.f_82479_ < pos.x()) return Direction.WEST;
        if (back.f_82479_ > pos.x() + 1) return Direction.EAST;
        if (back.f_82480_ < pos.y()) return Direction.DOWN;
        if (back.f_82480_ > pos.y() + 1) return Direction.UP;
        return back.f_82481_ < pos.z() ? Direction.NORTH : Direction.SOUTH;
    }
}
