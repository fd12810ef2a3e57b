/*
 * Holds the non-empty list of block states a rule can place and picks one uniformly at random. It
 * parses from a block-state string, or from an object with a "block" entry, a "random" list of
 * block ids, or both, and every entry joins one candidate list.
 */
package org.teltetia.natureregen.rule;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.teltetia.natureregen.util.RegenJson;

public final class RegenTarget {
    private final List<BlockState> states;

    private RegenTarget(List<BlockState> states) {
        if (states == null || states.isEmpty()) {
            throw new IllegalArgumentException("states cannot be empty");
        }
        // Copied before wrapping so later changes to the caller's list cannot alter this target.
        this.states = Collections.unmodifiableList(new ArrayList<>(states));
    }

    public BlockState choose(RandomSource random) {
        // With a single candidate, the random source is not consulted.
        if (states.size() == 1) {
            return states.get(0);
        }
        // With one "block" plus two "random" ids there are three states, and nextInt(3) picks each
        // with chance one third.
        return states.get(random.nextInt(states.size()));
    }

    public List<BlockState> states() {
        return states;
    }

    public static RegenTarget parse(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            throw new JsonParseException("NatureGen target is required.");
        }

        List<BlockState> states = new ArrayList<>();

        if (element.isJsonPrimitive()) {
            states.add(RegenJson.blockState(element, "target"));
            return new RegenTarget(states);
        }

        if (!element.isJsonObject()) {
            throw new JsonParseException("NatureGen target must be a string or object.");
        }

        JsonObject object = element.getAsJsonObject();
        if (object.has("block")) {
            states.add(RegenJson.blockState(object.get("block"), "target.block"));
        }

        // Unlike "block", entries in "random" always use each block's default state.
        if (object.has("random")) {
            List<String> randomBlocks = RegenJson.stringList(object.get("random"), "target.random");
            for (String id : randomBlocks) {
                Block block = RegenJson.block(id, "target.random");
                states.add(block.defaultBlockState());
            }
        }

        if (states.isEmpty()) {
            throw new JsonParseException("NatureGen target object requires 'block' or 'random'.");
        }

        return new RegenTarget(states);
    }
}
