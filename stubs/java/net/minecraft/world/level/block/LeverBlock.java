// Stand-in for the host (Minecraft 1.20.1): a lever, which a use turns on or off.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class LeverBlock extends Block {
    public LeverBlock(String name) { super(name); }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Unlike Minecraft, this also toggles client-side and notifies no neighbouring redstone.
        level.setBlock(pos, new BlockState(this, !state.powered()));
        return InteractionResult.SUCCESS;
    }
}
