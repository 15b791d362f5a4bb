// Stand-in for the host (Minecraft 1.20.1): a ray through the blocks of a level.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { OUTLINE }

    public enum Fluid { SOURCE_ONLY }

    private final Vec3 from;
    private final Vec3 to;

    /**
     * The block, fluid and entity settings are ignored, unlike the real context.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }
}
