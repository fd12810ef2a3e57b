/*
 * Replaces the whole rules file with a chosen preset text and then reloads the rule registry, or
 * just reloads the registry from the file as it stands. Each preset goes through writeAndReload,
 * and every outcome, success or failure, is returned as a PresetResult carrying an ok flag and a
 * message for the panel; the rule editor returns the same type.
 */
package org.teltetia.natureregen.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.teltetia.natureregen.rule.RegenRuleLoader;
import org.teltetia.natureregen.rule.RegenRuleRegistry;
import org.teltetia.natureregen.util.NatureRegenLog;

final class NatureRegenRulePresets {
    private NatureRegenRulePresets() {
    }

    static PresetResult restoreDefault() {
        return writeAndReload(RegenRuleLoader.defaultRulesJson(), "Restored default rules");
    }

    static PresetResult treesOff() {
        // A fixed array holding only a grass recovery rule and a short-grass/fern rule, so
        // applying it drops any tree rules and every other rule the file held.
        String json = "[\n  {\n    \"id\": \"default_grass_recovery\",\n    \"target\": {\n      \"block\": \"minecraft:grass_block\"\n    },\n    \"place\": \"ground\",\n    \"conditions\": {\n      \"ground_is\": [\n        \"minecraft:dirt\",\n        \"minecraft:coarse_dirt\"\n      ],\n      \"nearby\": {\n        \"blocks\": [\n          \"minecraft:grass_block\"\n        ],\n        \"radius\": 3,\n        \"vertical_radius\": 1\n      },\n      \"sky_visible\": true,\n      \"min_light\": 9,\n      \"chance\": 0.35\n    }\n  },\n  {\n    \"id\": \"default_small_grass\",\n    \"target\": {\n      \"random\": [\n        \"minecraft:short_grass\",\n        \"minecraft:fern\"\n      ]\n    },\n    \"place\": \"above_ground\",\n    \"conditions\": {\n      \"ground_is\": [\n        \"minecraft:grass_block\",\n        \"minecraft:podzol\"\n      ],\n      \"air\": true,\n      \"sky_visible\": true,\n      \"min_light\": 9,\n      \"chance\": 0.18\n    }\n  }\n]\n";
        return writeAndReload(json, "Disabled tree recovery rules");
    }

    /**
     * The replacements match exact text in the default JSON, spacing included; a pattern that does
     * not occur leaves the text unchanged and the result is still written.
     */
    static PresetResult cautiousTrees() {
        // Lower each cap by one; the 2 -> 1 step runs first so a 3 is not lowered twice.
        String json = RegenRuleLoader.defaultRulesJson()
                .replace("\"chance\": 0.018", "\"chance\": 0.008")
                .replace("\"chance\": 0.02", "\"chance\": 0.009")
                .replace("\"chance\": 0.016", "\"chance\": 0.007")
                .replace("\"chance\": 0.012", "\"chance\": 0.005")
                .replace("\"max\": 2", "\"max\": 1")
                .replace("\"max\": 3", "\"max\": 2");
        return writeAndReload(json, "Applied cautious tree recovery preset");
    }

    static PresetResult reloadOnly() {
        try {
            // Nothing is written; the registry rereads whatever file is on disk.
            int count = RegenRuleRegistry.INSTANCE.reload();
            NatureRegenLog.ruleReload("Reloaded {} rule(s) from overlay", count);
            return PresetResult.ok("Reloaded " + count + " rule(s)");
        } catch (RuntimeException e) {
            NatureRegenLog.error("Overlay reload failed", e);
            return PresetResult.fail("Reload failed: " + e.getMessage());
        }
    }

    private static PresetResult writeAndReload(String json, String label) {
        Path path = RegenRuleLoader.getRulesPath();
        try {
            Path parent = path.getParent();
            // Parent directories are created first, since a preset can be the first write of the
            // rules file.
            if (parent != null) {
                Files.createDirectories(parent);
            }
            // The previous content is overwritten without a copy; if the reload then throws, the
            // new file stays and a failure is reported.
            Files.write(path, json.getBytes(StandardCharsets.UTF_8));
            int count = RegenRuleRegistry.INSTANCE.reload();
            NatureRegenLog.ruleEdit("Preset applied: {}; loaded {} rule(s)", label, count);
            return PresetResult.ok(label + "; loaded " + count + " rule(s)");
        } catch (IOException ioe) {
            NatureRegenLog.error("Preset write failed: {}", label, ioe);
            return PresetResult.fail(label + " failed: " + ioe.getMessage());
        } catch (RuntimeException e) {
            NatureRegenLog.error("Preset reload failed: {}", label, e);
            return PresetResult.fail(label + " failed: " + e.getMessage());
        }
    }

    static final class PresetResult {
        final boolean ok;
        final String message;

        private PresetResult(boolean ok, String message) {
            this.ok = ok;
            // A null message becomes an empty string, so readers of message need no null check.
            this.message = message == null ? "" : message;
        }

        static PresetResult ok(String message) {
            return new PresetResult(true, message);
        }

        static PresetResult fail(String message) {
            return new PresetResult(false, message);
        }
    }
}
