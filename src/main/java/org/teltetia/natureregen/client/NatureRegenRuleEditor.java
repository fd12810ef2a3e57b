/*
 * Gives the client panel read and edit access to the rules file as raw JSON. Each edit reads the
 * whole array from disk through readArray, changes one rule object in place by its position, then
 * saveAndReload writes the full array back and reloads the rule registry. Every outcome comes back
 * as a PresetResult rather than an exception, while loadEntries builds read-only Entry snapshots
 * for display. No state is kept between calls, so each call sees the file as it is on disk at that
 * moment.
 */
package org.teltetia.natureregen.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.teltetia.natureregen.rule.RegenRuleLoader;
import org.teltetia.natureregen.rule.RegenRuleRegistry;
import org.teltetia.natureregen.util.NatureRegenLog;

/**
 * JSON-backed rule editing for the Nature Regen client panel.
 */
final class NatureRegenRuleEditor {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private NatureRegenRuleEditor() {}

    /**
     * Logs and skips a rule it cannot read, and returns an empty list when the file cannot be read,
     * instead of throwing. Reading can create the file as a side effect.
     */
    static List<Entry> loadEntries() {
        // Any failure of readArray, such as a missing file that cannot be created or a root that
        // is not an array, ends here as an empty list.
        try {
            JsonArray array = readArray();
            List<Entry> out = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JsonElement el = array.get(i);
                // Non-object elements are skipped without logging, but i still advances, so each
                // Entry.index stays equal to the element's position in the file, which is what
                // toggle and the adjust methods expect.
                if (el == null || !el.isJsonObject()) {
                    continue;
                }
                try {
                    // Entry.from throws when a field has the wrong JSON type, and only that rule
                    // is dropped; the empty conditions object it may add lives only in this parsed
                    // copy, which is never written.
                    out.add(Entry.from(i, el.getAsJsonObject()));
                } catch (RuntimeException e) {
                    NatureRegenLog.error("Rule editor skipping unreadable NatureGen rule: {}", el, e);
                }
            }
            return Collections.unmodifiableList(out);
        } catch (RuntimeException e) {
            return Collections.emptyList();
        }
    }

    static NatureRegenRulePresets.PresetResult toggle(int index) {
        try {
            JsonArray array = readArray();
            JsonObject rule = ruleAt(array, index);
            // A rule without an enabled key counts as enabled, so its first toggle writes
            // enabled=false explicitly.
            boolean enabled = !rule.has("enabled") || rule.get("enabled").getAsBoolean();
            rule.addProperty("enabled", !enabled);
            return saveAndReload(array, "Rule " + idOf(rule) + " " + (!enabled ? "enabled" : "disabled"));
        } catch (RuntimeException e) {
            return NatureRegenRulePresets.PresetResult.fail("Toggle failed: " + e.getMessage());
        }
    }

    static NatureRegenRulePresets.PresetResult adjustChance(int index, double delta) {
        try {
            JsonArray array = readArray();
            JsonObject rule = ruleAt(array, index);
            JsonObject conditions = conditions(rule);
            // A missing chance starts from 0.10, so the first edit also creates the key and,
            // through conditions, the conditions object; 0.98 + 0.05 = 1.03 clamps to 1.0, and
            // round3 trims binary tails such as 0.15000000000000002 to 0.15.
            double current = conditions.has("chance") ? conditions.get("chance").getAsDouble() : 0.10D;
            double next = round3(clamp(current + delta, 0.0D, 1.0D));
            conditions.addProperty("chance", next);
            return saveAndReload(array, "Rule " + idOf(rule) + " chance=" + next);
        } catch (RuntimeException e) {
            return NatureRegenRulePresets.PresetResult.fail("Chance edit failed: " + e.getMessage());
        }
    }

    static NatureRegenRulePresets.PresetResult adjustDensity(int index, int delta) {
        try {
            JsonArray array = readArray();
            JsonObject rule = ruleAt(array, index);
            JsonObject conditions = conditions(rule);
            // Unlike chance, a density cap is never created; a rule without a max_nearby object
            // reports failure and the file is not rewritten.
            if (!conditions.has("max_nearby") || !conditions.get("max_nearby").isJsonObject()) {
                return NatureRegenRulePresets.PresetResult.fail("Rule " + idOf(rule) + " has no max_nearby density cap");
            }
            JsonObject density = conditions.getAsJsonObject("max_nearby");
            // A missing max starts from 2 and the result is kept in 1..32; e.g. 2 + (-3) = -1
            // becomes 1, 31 + 4 = 35 becomes 32.
            int current = density.has("max") ? density.get("max").getAsInt() : 2;
            int next = clamp(current + delta, 1, 32);
            density.addProperty("max", next);
            return saveAndReload(array, "Rule " + idOf(rule) + " density max=" + next);
        } catch (RuntimeException e) {
            return NatureRegenRulePresets.PresetResult.fail("Density edit failed: " + e.getMessage());
        }
    }

    private static JsonArray readArray() {
        Path path = RegenRuleLoader.getRulesPath();
        try {
            // A missing file is seeded with the default rules before reading, which is how
            // loadEntries can create the file.
            if (!Files.exists(path)) {
                Path parent = path.getParent();
                if (parent != null) {
                    Files.createDirectories(parent);
                }
                Files.write(path, RegenRuleLoader.defaultRulesJson().getBytes(StandardCharsets.UTF_8));
            }
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                JsonElement root = new JsonParser().parse(reader);
                // Any root other than an array, such as an object or a bare value, is rejected so
                // callers can address rules by position.
                if (root == null || !root.isJsonArray()) {
                    throw new IllegalStateException("rules root is not an array");
                }
                return root.getAsJsonArray();
            }
        } catch (IOException ioe) {
            throw new IllegalStateException(ioe.getMessage(), ioe);
        }
    }

    private static NatureRegenRulePresets.PresetResult saveAndReload(JsonArray array, String label) {
        Path path = RegenRuleLoader.getRulesPath();
        try {
            // The whole array is written, so changes made to the file by anything else since
            // readArray ran are overwritten.
            String text = GSON.toJson(array) + System.lineSeparator();
            Files.write(path, text.getBytes(StandardCharsets.UTF_8));
            // Reload runs only after the write succeeds; if it throws, the edited file stays on
            // disk and the result still reports failure.
            int count = RegenRuleRegistry.INSTANCE.reload();
            NatureRegenLog.ruleEdit("{}; loaded {} enabled rule(s)", label, count);
            return NatureRegenRulePresets.PresetResult.ok(label + "; loaded " + count + " enabled rule(s)");
        } catch (IOException ioe) {
            NatureRegenLog.error("Rule edit save failed: {}", label, ioe);
            return NatureRegenRulePresets.PresetResult.fail(label + " failed: " + ioe.getMessage());
        } catch (RuntimeException e) {
            NatureRegenLog.error("Rule edit reload failed: {}", label, e);
            return NatureRegenRulePresets.PresetResult.fail(label + " failed: " + e.getMessage());
        }
    }

    private static JsonObject ruleAt(JsonArray array, int index) {
        // The index is a position in the array as read now, so one taken from an earlier
        // loadEntries names a different rule if the file changed in between.
        if (index < 0 || index >= array.size()) {
            throw new IllegalArgumentException("rule index out of range");
        }
        JsonElement el = array.get(index);
        if (el == null || !el.isJsonObject()) {
            throw new IllegalArgumentException("rule is not an object");
        }
        return el.getAsJsonObject();
    }

    private static JsonObject conditions(JsonObject rule) {
        // A conditions value that exists but is not an object is replaced by an empty object, so
        // that value is lost once the rule is saved.
        if (rule.has("conditions") && rule.get("conditions").isJsonObject()) {
            return rule.getAsJsonObject("conditions");
        }
        JsonObject out = new JsonObject();
        rule.add("conditions", out);
        return out;
    }

    private static String idOf(JsonObject rule) {
        // getAsString throws for an id that is an object or array; callers catch that as a
        // RuntimeException.
        return rule.has("id") ? rule.get("id").getAsString() : "unnamed";
    }

    private static double round3(double value) {
        return Math.round(value * 1000.0D) / 1000.0D;
    }

    private static double clamp(double value, double min, double max) {
        return value < min ? min : (value > max ? max : value);
    }

    private static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    static final class Entry {
        final int index;
        final String id;
        final boolean enabled;
        final String icon;
        final String place;
        final String target;
        final boolean hasChance;
        final double chance;
        final boolean hasDensity;
        final int densityMax;

        private Entry(int index, String id, boolean enabled, String icon, String place, String target,
                boolean hasChance, double chance, boolean hasDensity, int densityMax) {
            this.index = index;
            this.id = id;
            this.enabled = enabled;
            this.icon = icon;
            this.place = place;
            this.target = target;
            this.hasChance = hasChance;
            this.chance = chance;
            this.hasDensity = hasDensity;
            this.densityMax = densityMax;
        }

        static Entry from(int index, JsonObject rule) {
            String id = idOf(rule);
            boolean enabled = !rule.has("enabled") || rule.get("enabled").getAsBoolean();
            JsonObject conditions = conditions(rule);
            boolean hasChance = conditions.has("chance");
            double chance = hasChance ? conditions.get("chance").getAsDouble() : 0.0D;
            boolean hasDensity = conditions.has("max_nearby") && conditions.get("max_nearby").isJsonObject();
            // densityMax is 0 both when there is no max_nearby object and when it has no max key,
            // while adjustDensity starts such a missing max from 2.
            int maxDensity = hasDensity && conditions.getAsJsonObject("max_nearby").has("max")
                    ? conditions.getAsJsonObject("max_nearby").get("max").getAsInt() : 0;
            String place = rule.has("place") ? rule.get("place").getAsString() : "above_ground";
            String target = targetLabel(rule);
            return new Entry(index, id, enabled, iconFor(id, target, enabled), place, target,
                    hasChance, chance, hasDensity, maxDensity);
        }

        String chanceText() {
            // Locale.ROOT keeps a dot as the decimal separator whatever the user's locale; 0.35
            // shows as 0.350, an absent chance as a dash.
            return this.hasChance ? String.format(Locale.ROOT, "%.3f", this.chance) : "—";
        }

        String densityText() {
            return this.hasDensity ? String.valueOf(this.densityMax) : "—";
        }

        private static String targetLabel(JsonObject rule) {
            // A block id wins over random when both are present; any other target shape, or no
            // target object at all, gives the generic label.
            if (rule.has("target") && rule.get("target").isJsonObject()) {
                JsonObject target = rule.getAsJsonObject("target");
                if (target.has("block")) {
                    return target.get("block").getAsString();
                }
                if (target.has("random")) {
                    return "random";
                }
                return "target";
            }
            return "target";
        }

        private static String iconFor(String id, String target, boolean enabled) {
            // Checks run in order: disabled first, then trees, then small_grass before the broader
            // grass, so "default_small_grass random" gets leaf rather than seedling.
            if (!enabled) {
                return "ban";
            }
            String key = (id + " " + target).toLowerCase(Locale.ROOT);
            if (key.contains("sapling") || key.contains("tree")) {
                return "tree";
            }
            if (key.contains("fern") || key.contains("small_grass")) {
                return "leaf";
            }
            if (key.contains("grass")) {
                return "seedling";
            }
            return "sliders";
        }
    }
}
