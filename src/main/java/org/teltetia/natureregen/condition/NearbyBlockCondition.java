/*
 * Passes when at least one matching block lies in a box around the ground position, returning at
 * the first hit. The JSON value is either the block list itself or an object carrying the list
 * plus optional radius and vertical_radius.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.util.RegenJson;

public final class NearbyBlockCondition implements RegenCondition {

    private final Set<Block> blocks;
    private final int radius;
    private final int verticalRadius;

    public NearbyBlockCondition(Set<Block> blocks, int radius, int verticalRadius) {
        this.blocks = Collections.unmodifiableSet(new LinkedHashSet<>(blocks));
        // Radius is at least 1 and vertical radius at least 0, so the box always includes the
        // horizontal neighbours. The defaults 3 and 1 scan 7*7*3 = 147 positions.
        this.radius = Math.max(1, radius);
        this.verticalRadius = Math.max(0, verticalRadius);
    }

    @Override
    public boolean test(RegenContext context) {
        BlockPos center = context.getGroundPos();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -verticalRadius; y <= verticalRadius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    // Unloaded positions are skipped, so a match in an unloaded chunk does not
                    // count.
                    if (!context.getWorld().isLoaded(pos)) {
                        continue;
                    }
                    if (blocks.contains(context.getWorld().getBlockState(pos).getBlock())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static NearbyBlockCondition parse(JsonElement element) {
        int radius = 3;
        int verticalRadius = 1;
        // When the value is not an object, it is passed straight to blockSet as the block list.
        JsonElement blockElement = element;

        if (element != null && element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("radius")) {
                radius = RegenJson.intValue(object.get("radius"), "nearby.radius", 1, 32);
            }
            if (object.has("vertical_radius")) {
                verticalRadius = RegenJson.intValue(object.get("vertical_radius"), "nearby.vertical_radius", 0, 16);
            }
            // Key precedence is blocks, then block, then nearby. If none is present, the whole
            // object goes to blockSet.
            if (object.has("blocks")) {
                blockElement = object.get("blocks");
            } else if (object.has("block")) {
                blockElement = object.get("block");
            } else if (object.has("nearby")) {
                blockElement = object.get("nearby");
            }
        }

        return new NearbyBlockCondition(RegenJson.blockSet(blockElement, "nearby.blocks"), radius, verticalRadius);
    }
}
