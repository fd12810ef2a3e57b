/*
 * Bundles the server level, the plant position and a random source so rules and conditions can
 * read the plant block, the block under it and the biome from one object. Block states and the
 * biome are read from the level on each call and are not cached, so they show the world as it is
 * at call time.
 */
package org.teltetia.natureregen.rule;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public final class RegenContext {
    private final ServerLevel world;
    private final BlockPos plantPos;
    private final RandomSource random;

    public RegenContext(ServerLevel world, BlockPos plantPos, RandomSource random) {
        if (world == null) {
            throw new IllegalArgumentException("world cannot be null");
        }
        if (plantPos == null) {
            throw new IllegalArgumentException("plantPos cannot be null");
        }

        this.world = world;
        // Stored in immutable form so a mutable position the caller keeps moving cannot shift this
        // context after construction.
        this.plantPos = plantPos.immutable();
        // A null random falls back to the level's own random source, so getRandom never returns
        // null.
        this.random = random == null ? world.random : random;
    }

    public static RegenContext create(ServerLevel world, BlockPos plantPos, RandomSource random) {
        return new RegenContext(world, plantPos, random);
    }

    public ServerLevel getWorld() {
        return world;
    }

    public BlockPos getPlantPos() {
        return plantPos;
    }

    /**
     * Ground is the block directly beneath the plant: a plant at y=64 gives ground at y=63.
     */
    public BlockPos getGroundPos() {
        return plantPos.below();
    }

    public BlockState getPlantState() {
        return world.getBlockState(plantPos);
    }

    public BlockState getGroundState() {
        return world.getBlockState(getGroundPos());
    }

    public Holder<Biome> getBiome() {
        return world.getBiome(plantPos);
    }

    public RandomSource getRandom() {
        return random;
    }
}
