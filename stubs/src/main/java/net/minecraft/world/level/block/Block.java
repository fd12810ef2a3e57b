// Stand-in for the game's Block (stubs/: the game is served by no registry here): one state a block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState;

    public Block(boolean fluid) {
        this.defaultState = new BlockState(this, fluid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
