/*
 * Maps JSON keys to condition parsers and turns a rule's condition object into a single AND of the
 * parsed conditions. A static initializer fills the map with defaults, and register may add or
 * replace entries later; the map is a plain map with no locking. Unknown keys are logged and
 * skipped, but a rule left with no known keys is rejected.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ConditionRegistry {

    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * LinkedHashMap keeps registration order. Several aliases share one parser, for example
     * ground_is and block_below.
     */
    private static final Map<String, ConditionParser> PARSERS = new LinkedHashMap<>();

    static {
        registerDefaults();
    }

    private ConditionRegistry() {
    }

    private static void registerDefaults() {
        register("chance", ChanceCondition::parse);
        register("ground_is", BlockBelowCondition::parse);
        register("block_below", BlockBelowCondition::parse);
        register("air", AirAboveCondition::parse);
        register("air_above", AirAboveCondition::parse);
        register("min_light", LightCondition::parse);
        register("sky_visible", SkyVisibleCondition::parse);
        register("nearby", NearbyBlockCondition::parse);
        register("max_nearby", MaxNearbyBlockCondition::parse);
        register("density_limit", MaxNearbyBlockCondition::parse);
        register("biome", BiomeCondition::biomes);
        register("types", BiomeCondition::dictionaryTypes);
        register("biome_category", BiomeCondition::categories);
        register("biome_categories", BiomeCondition::categories);
    }

    public static void register(String key, ConditionParser parser) {
        if (key == null || key.trim().isEmpty()) {
            throw new IllegalArgumentException("Condition key cannot be empty.");
        }
        if (parser == null) {
            throw new IllegalArgumentException("Condition parser cannot be null for key: " + key);
        }
        // A repeated key replaces the earlier parser.
        PARSERS.put(key, parser);
    }

    public static RegenCondition parse(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            throw new JsonParseException("NatureGen conditions must be a JSON object.");
        }

        JsonObject object = element.getAsJsonObject();
        List<RegenCondition> conditions = new ArrayList<>();
        // Entries are parsed in the object's order, which becomes the evaluation order in
        // ConditionAnd.
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            ConditionParser parser = PARSERS.get(entry.getKey());
            if (parser == null) {
                LOGGER.warn("Unknown NatureGen condition key '{}'. It will be ignored.", entry.getKey());
                continue;
            }
            // Parser exceptions propagate, so one malformed value fails the whole rule.
            conditions.add(parser.parse(entry.getValue()));
        }

        // An object such as {"unknown": 1} yields no conditions and is rejected rather than
        // producing an always-true rule.
        if (conditions.isEmpty()) {
            throw new JsonParseException("NatureGen rule has no valid conditions.");
        }
        return new ConditionAnd(conditions);
    }
}
