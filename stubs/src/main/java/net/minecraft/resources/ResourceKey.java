// Stand-in for the game's ResourceKey (stubs/: the game is served by no registry here).
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
