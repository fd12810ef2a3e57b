/*
 * Random gate that passes with the configured probability, drawing from the context's random
 * source on every test.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;

import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.util.RegenJson;

public final class ChanceCondition implements RegenCondition {

    private final double chance;

    public ChanceCondition(double chance) {
        this.chance = chance;
    }

    @Override
    public boolean test(RegenContext context) {
        // Strict less-than: chance 0.0 never passes, and 1.0 always passes because nextDouble
        // returns values below 1.
        return context.getRandom().nextDouble() < chance;
    }

    public static ChanceCondition parse(JsonElement element) {
        return new ChanceCondition(RegenJson.doubleValue(element, "chance", 0.0D, 1.0D));
    }
}
