// Stand-in for the game's ServerPlayer (stubs/: the game is served by no registry here): a
// player standing at one position.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public class ServerPlayer {
    private final BlockPos position;

    public ServerPlayer(BlockPos position) {
        this.position = position;
    }

    public BlockPos blockPosition() {
        return position;
    }
}
