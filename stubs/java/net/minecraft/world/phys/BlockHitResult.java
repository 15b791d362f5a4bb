// Stand-in for the host (Minecraft 1.20.1): a ray hit on a block face, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean miss) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
        this.miss = miss;
    }

    /** getBlockPos */
    public BlockPos m_82425_() { return blockPos; }

    public Direction getDirection() { return direction; }

    /** getType */
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
