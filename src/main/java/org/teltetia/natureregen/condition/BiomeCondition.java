/*
 * Matches the context's biome against a set of lowercase strings, either as exact biome ids or as
 * loose category names tested against the biome path. Three factories read the set from JSON under
 * different keys and normalize it. biomes uses id mode, while dictionaryTypes and categories both
 * use category mode and so behave the same. A biome holder without a registry key never matches.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.util.RegenJson;

public final class BiomeCondition implements RegenCondition {

    /**
     * BIOME_ID compares the full namespaced key; CATEGORY tests each value against the key's path
     * only.
     */
    private enum Mode {
        BIOME_ID,
        CATEGORY
    }

    private final Mode mode;
    private final Set<String> values;

    private BiomeCondition(Mode mode, Set<String> values) {
        this.mode = mode;
        // Copies into an insertion-ordered set wrapped as unmodifiable, so later changes to the
        // caller's set do not reach the condition.
        this.values = Collections.unmodifiableSet(new LinkedHashSet<>(values));
    }

    @Override
    public boolean test(RegenContext context) {
        Holder<Biome> biome = context.getBiome();
        ResourceLocation key = biome.unwrapKey()
                .map(ResourceKey::location)
                .orElse(null);
        // Without a key neither mode can compare anything, so the condition fails.
        if (key == null) {
            return false;
        }

        // Values were lowercased by normalize, so lowercasing the key makes matching
        // case-insensitive; for example the config value "Minecraft:Plains" is stored as
        // "minecraft:plains" and matches that key.
        String full = key.toString().toLowerCase(Locale.ROOT);
        if (mode == Mode.BIOME_ID) {
            return values.contains(full);
        }

        // Category mode ignores the namespace, so biomes from any namespace whose path fits a
        // category match. Any one matching category is enough.
        String path = key.getPath().toLowerCase(Locale.ROOT);
        for (String category : values) {
            if (matchesLegacyCategory(path, category)) {
                return true;
            }
        }

        return false;
    }

    public static BiomeCondition biomes(JsonElement element) {
        return new BiomeCondition(Mode.BIOME_ID, normalize(RegenJson.stringSet(element, "biome")));
    }

    public static BiomeCondition dictionaryTypes(JsonElement element) {
        return new BiomeCondition(Mode.CATEGORY, normalize(RegenJson.stringSet(element, "types")));
    }

    public static BiomeCondition categories(JsonElement element) {
        return new BiomeCondition(Mode.CATEGORY, normalize(RegenJson.stringSet(element, "biome_category")));
    }

    /**
     * Maps a category name to substring or exact-name tests on the biome path; for example
     * "forest" matches "dark_forest", and "taiga" also matches "grove".
     */
    private static boolean matchesLegacyCategory(String biomePath, String category) {
        return switch (category) {
            case "forest" -> biomePath.contains("forest") || biomePath.contains("wooded");
            case "taiga" -> biomePath.contains("taiga") || biomePath.equals("grove");
            case "jungle" -> biomePath.contains("jungle");
            case "savanna" -> biomePath.contains("savanna");
            case "swamp" -> biomePath.contains("swamp") || biomePath.contains("mangrove");
            case "plains" -> biomePath.contains("plains") || biomePath.equals("meadow");
            case "desert" -> biomePath.contains("desert");
            case "mesa", "badlands" -> biomePath.contains("badlands");
            case "ocean" -> biomePath.contains("ocean");
            case "river" -> biomePath.contains("river");
            case "beach" -> biomePath.contains("beach") || biomePath.equals("stony_shore");
            case "mountain", "extreme_hills" -> biomePath.contains("peak")
                    || biomePath.contains("slope")
                    || biomePath.contains("mountain")
                    || biomePath.equals("windswept_hills")
                    || biomePath.equals("windswept_gravelly_hills");
            case "icy", "snowy" -> biomePath.contains("snow")
                    || biomePath.contains("frozen")
                    || biomePath.contains("ice");
            case "mushroom" -> biomePath.contains("mushroom");
            case "nether" -> biomePath.equals("nether_wastes")
                    || biomePath.equals("soul_sand_valley")
                    || biomePath.equals("crimson_forest")
                    || biomePath.equals("warped_forest")
                    || biomePath.equals("basalt_deltas");
            case "the_end", "end" -> biomePath.contains("end") || biomePath.equals("small_end_islands");
            // Any unlisted category falls back to a plain substring test, so "hills" matches any
            // path containing "hills".
            default -> biomePath.contains(category);
        };
    }

    /**
     * Drops null and blank entries, then trims and lowercases. A null input yields an empty set,
     * which matches no biome in either mode.
     */
    private static Set<String> normalize(Set<String> input) {
        Set<String> normalized = new LinkedHashSet<>();
        if (input == null) {
            return normalized;
        }
        for (String value : input) {
            if (value != null && !value.isBlank()) {
                normalized.add(value.trim().toLowerCase(Locale.ROOT));
            }
        }
        return normalized;
    }
}
