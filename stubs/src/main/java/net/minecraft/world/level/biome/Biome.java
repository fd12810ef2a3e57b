// Stand-in for the game's Biome (stubs/: the game is served by no registry here): only named by
// its key here.
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {
    }
}
