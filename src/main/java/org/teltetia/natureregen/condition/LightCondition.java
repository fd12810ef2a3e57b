/*
 * Passes when the raw brightness at the plant position reaches a configured minimum between 0 and
 * 15.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;

import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.util.RegenJson;

public final class LightCondition implements RegenCondition {

    private final int minLight;

    public LightCondition(int minLight) {
        this.minLight = minLight;
    }

    @Override
    public boolean test(RegenContext context) {
        // Passing 0 subtracts no sky darkening, so sky light counts at its full value whatever the
        // time of day.
        return context.getWorld().getRawBrightness(context.getPlantPos(), 0) >= minLight;
    }

    public static LightCondition parse(JsonElement element) {
        return new LightCondition(RegenJson.intValue(element, "min_light", 0, 15));
    }
}
