/*
 * Condition that passes when the block of the context's ground state is one of a configured set of
 * blocks parsed from the JSON value.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.level.block.Block;

import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.util.RegenJson;

public final class BlockBelowCondition implements RegenCondition {

    private final Set<Block> allowedBlocks;

    public BlockBelowCondition(Set<Block> allowedBlocks) {
        this.allowedBlocks = Collections.unmodifiableSet(new LinkedHashSet<>(allowedBlocks));
    }

    @Override
    public boolean test(RegenContext context) {
        // Only the block type is compared, so the ground block's state properties are ignored.
        return allowedBlocks.contains(context.getGroundState().getBlock());
    }

    public static BlockBelowCondition parse(JsonElement element) {
        return new BlockBelowCondition(RegenJson.blockSet(element, "ground_is"));
    }
}
