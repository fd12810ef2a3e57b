/*
 * Condition that passes when the emptiness of the block at the plant position matches a configured
 * boolean read from the JSON value.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;

import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.util.RegenJson;

public final class AirAboveCondition implements RegenCondition {

    private final boolean expected;

    public AirAboveCondition(boolean expected) {
        this.expected = expected;
    }

    @Override
    public boolean test(RegenContext context) {
        // With expected false, the check passes only when the plant position is occupied.
        return context.getWorld().isEmptyBlock(context.getPlantPos()) == expected;
    }

    public static AirAboveCondition parse(JsonElement element) {
        return new AirAboveCondition(RegenJson.booleanValue(element, "air"));
    }
}
