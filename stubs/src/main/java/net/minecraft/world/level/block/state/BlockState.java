// Stand-in for the game's BlockState (stubs/: the game is served by no registry here). There is
// no block physics, so every state can survive where it is placed.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;
    private final FluidState fluidState;

    public BlockState(Block block, boolean fluid) {
        this.block = block;
        this.fluidState = new FluidState(!fluid);
    }

    public Block getBlock() {
        return block;
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    public boolean canSurvive(Level level, BlockPos pos) {
        return true;
    }
}
