/*
 * Density limit that passes while fewer than a maximum number of matching blocks lie in a box
 * around the ground position. The constructor clamps its inputs. test scans the box and stops
 * early once the limit is reached. parse reads the block list and optional sizes, with defaults.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.util.RegenJson;

public final class MaxNearbyBlockCondition implements RegenCondition {

    private final Set<Block> blocks;
    private final int radius;
    private final int verticalRadius;
    /**
     * Exclusive bound: the condition passes only while the count stays below this value.
     */
    private final int maxExclusive;

    public MaxNearbyBlockCondition(Set<Block> blocks, int radius, int verticalRadius, int maxExclusive) {
        this.blocks = Collections.unmodifiableSet(new LinkedHashSet<>(blocks));
        this.radius = Math.max(1, radius);
        this.verticalRadius = Math.max(0, verticalRadius);
        this.maxExclusive = Math.max(0, maxExclusive);
    }

    @Override
    public boolean test(RegenContext context) {
        // parse accepts a max of 0, and with it the condition never passes.
        if (maxExclusive <= 0) {
            return false;
        }

        BlockPos center = context.getGroundPos();
        int count = 0;

        // The box spans 2*radius+1 positions along x and z and 2*verticalRadius+1 layers; the
        // defaults 10 and 2 give 21*21*5 = 2205 positions.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -verticalRadius; y <= verticalRadius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    // Unloaded positions are skipped, so blocks in them are not counted.
                    if (!context.getWorld().isLoaded(pos)) {
                        continue;
                    }
                    if (blocks.contains(context.getWorld().getBlockState(pos).getBlock())) {
                        count++;
                        // With max 2, the second matching block ends the scan with a failure.
                        if (count >= maxExclusive) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    public static MaxNearbyBlockCondition parse(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            throw new JsonParseException("max_nearby must be an object.");
        }

        JsonObject object = element.getAsJsonObject();
        // blocks takes precedence over block when both are present.
        JsonElement blocksElement = object.has("blocks") ? object.get("blocks") : object.get("block");
        if (blocksElement == null) {
            throw new JsonParseException("max_nearby requires 'block' or 'blocks'.");
        }

        // Parsed ranges are 1 to 64 horizontally, 0 to 32 vertically and 0 to 128 for max.
        int radius = object.has("radius") ? RegenJson.intValue(object.get("radius"), "max_nearby.radius", 1, 64) : 10;
        int verticalRadius = object.has("vertical_radius")
                ? RegenJson.intValue(object.get("vertical_radius"), "max_nearby.vertical_radius", 0, 32)
                : 2;
        int max = object.has("max") ? RegenJson.intValue(object.get("max"), "max_nearby.max", 0, 128) : 2;

        return new MaxNearbyBlockCondition(
                RegenJson.blockSet(blocksElement, "max_nearby.blocks"),
                radius,
                verticalRadius,
                max
        );
    }
}
