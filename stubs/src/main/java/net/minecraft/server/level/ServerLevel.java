// Stand-in for the game's ServerLevel (stubs/: the game is served by no registry here). Not the
// game's world: no chunks, entities or light engine, but a store of set block states over air,
// from y -64 up to 319 inside a square of horizontal bounds, with one biome. Heights and sky
// light are computed from that store.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel extends Level {
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 319;
    private static final BlockState AIR = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse("air")).defaultBlockState();

    public final RandomSource random;
    private final ResourceKey<Biome> biome;
    private final int horizontalRadius;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private long gameTime;

    /** Horizontal bounds: x and z from -horizontalRadius to horizontalRadius - 1. */
    public ServerLevel(ResourceKey<Level> dimension, ResourceKey<Biome> biome, int horizontalRadius, long seed) {
        super(dimension);
        this.biome = biome;
        this.horizontalRadius = horizontalRadius;
        this.random = RandomSource.create(seed);
    }

    public int getMinBuildHeight() {
        return MIN_Y;
    }

    public boolean isLoaded(BlockPos pos) {
        return pos.getX() >= -horizontalRadius && pos.getX() < horizontalRadius
                && pos.getZ() >= -horizontalRadius && pos.getZ() < horizontalRadius
                && pos.getY() >= MIN_Y && pos.getY() <= MAX_Y;
    }

    /** One above the highest non-air block of the column, or the minimum build height. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            if (blocks.containsKey(new BlockPos(x, y, z))) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    /** Sky light only: full where nothing stands above pos in its column, else dark. */
    public int getRawBrightness(BlockPos pos, int darkening) {
        boolean open = pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) - 1;
        return open ? Math.max(0, 15 - darkening) : 0;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos) == AIR;
    }

    /** Answers whether the state changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState previous = state == AIR ? blocks.remove(pos) : blocks.put(pos, state);
        return (previous == null ? AIR : previous) != state;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return () -> Optional.of(biome);
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** Every non-air block that is set, for the host's console. */
    public Map<BlockPos, BlockState> blocks() {
        return Collections.unmodifiableMap(blocks);
    }
}
