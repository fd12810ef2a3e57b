/*
 * Reads typed values out of Gson elements for rule parsing. A missing, blank or unresolvable value
 * throws a JsonParseException that names the key. Every public reader goes through value(), which
 * looks the key up in an object but uses any other non-null element as the value itself, so a bare
 * string or array can stand in for a keyed field. Numbers are clamped into a range the caller
 * gives rather than rejected. Block ids are parsed as resource locations and resolved against the
 * built-in block registry.
 */
package org.teltetia.natureregen.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class RegenJson {
    private RegenJson() {
    }

    public static String string(JsonElement element, String key) {
        JsonElement value = value(element, key);
        if (value == null || value.isJsonNull()) {
            throw new JsonParseException("Missing string value: " + key);
        }
        return value.getAsString();
    }

    public static boolean booleanValue(JsonElement element, String key) {
        JsonElement value = value(element, key);
        if (value == null || value.isJsonNull()) {
            throw new JsonParseException("Missing boolean value: " + key);
        }
        return value.getAsBoolean();
    }

    public static int intValue(JsonElement element, String key, int min, int max) {
        JsonElement value = value(element, key);
        if (value == null || value.isJsonNull()) {
            throw new JsonParseException("Missing int value: " + key);
        }

        // Out-of-range numbers are clamped, not rejected. With min 1 and max 64, a stored 100
        // gives 64 and -5 gives 1.
        return Math.max(min, Math.min(max, value.getAsInt()));
    }

    public static double doubleValue(JsonElement element, String key, double min, double max) {
        JsonElement value = value(element, key);
        if (value == null || value.isJsonNull()) {
            throw new JsonParseException("Missing double value: " + key);
        }

        return Math.max(min, Math.min(max, value.getAsDouble()));
    }

    // Accepts either an array of strings or a single string value.
    public static List<String> stringList(JsonElement element, String key) {
        JsonElement value = value(element, key);
        if (value == null || value.isJsonNull()) {
            throw new JsonParseException("Missing string list value: " + key);
        }

        List<String> values = new ArrayList<>();

        if (value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (JsonElement entry : array) {
                // Entries are trimmed and blank ones are dropped, so [" a ", "", "b"] yields [a,
                // b]. A list that holds only blanks fails below.
                String text = entry.getAsString().trim();
                if (!text.isEmpty()) {
                    values.add(text);
                }
            }
        } else {
            String text = value.getAsString().trim();
            if (!text.isEmpty()) {
                values.add(text);
            }
        }

        if (values.isEmpty()) {
            throw new JsonParseException("Empty string list value: " + key);
        }

        return values;
    }

    public static Set<String> stringSet(JsonElement element, String key) {
        // Duplicates collapse into one, and first-seen order is kept.
        return new LinkedHashSet<>(stringList(element, key));
    }

    public static Set<Block> blockSet(JsonElement element, String key) {
        Set<Block> blocks = new LinkedHashSet<>();

        for (String id : stringList(element, key)) {
            // An unknown or malformed id stops the whole set instead of being skipped. Repeated
            // ids collapse into one block.
            blocks.add(block(id, key));
        }

        if (blocks.isEmpty()) {
            throw new JsonParseException("No valid blocks for key: " + key);
        }

        return blocks;
    }

    public static BlockState blockState(JsonElement element, String key) {
        return blockState(string(element, key), key);
    }

    public static BlockState blockState(String id, String key) {
        // Only the block's default state is returned, and no properties are read from the JSON.
        return block(id, key).defaultBlockState();
    }

    public static Block block(String id, String key) {
        ResourceLocation location = resourceLocation(id, key);

        // Membership is checked before the lookup, so an unknown id fails with an error that names
        // both the key and the id.
        if (!BuiltInRegistries.BLOCK.containsKey(location)) {
            throw new JsonParseException("Unknown block for " + key + ": " + id);
        }

        return BuiltInRegistries.BLOCK.get(location);
    }

    public static ResourceLocation resourceLocation(String id, String key) {
        // An id with no namespace, such as "stone", parses into the default minecraft namespace.
        // Only ids that fail to parse reach the null branch.
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location == null) {
            throw new JsonParseException("Invalid resource location for " + key + ": " + id);
        }

        return location;
    }

    // Objects are looked up by key; any other non-null element is used as the value itself.
    private static JsonElement value(JsonElement element, String key) {
        if (element == null || element.isJsonNull()) {
            return null;
        }

        if (!element.isJsonObject()) {
            return element;
        }

        JsonObject object = element.getAsJsonObject();
        // A JSON null that is present is returned as it is, and every caller treats it the same as
        // a missing key.
        return object.has(key) ? object.get(key) : null;
    }
}
