// Stand-in for the game's Heightmap (stubs/: the game is served by no registry here).
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE
    }
}
