/*
 * Loads regeneration rules from a JSON array in the config directory, first writing a default file
 * when none exists and the config allows it. Default content comes from a bundled resource, or
 * from a one-rule inline fallback when that resource is missing or unreadable. A read or parse
 * failure of the whole file logs an error and yields an empty list, while a single bad rule is
 * logged and skipped so the rest still load.
 */
package org.teltetia.natureregen.rule;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.teltetia.natureregen.NatureRegenConfig;
import org.teltetia.natureregen.util.NatureRegenLog;

public final class RegenRuleLoader {
    private static final String DEFAULT_RULES_RESOURCE = "data/naturegen/defaults/generators.json";
    /**
     * Inline single-rule JSON, used only when the bundled default resource cannot be read.
     */
    private static final String FALLBACK_RULES = "[{\"id\":\"fallback_grass_recovery\",\"target\":{\"block\":\"minecraft:grass_block\"},\"place\":\"ground\",\"conditions\":{\"ground_is\":[\"minecraft:dirt\",\"minecraft:coarse_dirt\"],\"sky_visible\":true,\"min_light\":9,\"chance\":0.15}}]";

    private RegenRuleLoader() {
    }

    public static Path getRulesPath() {
        return FMLPaths.CONFIGDIR.get()
                .resolve("teltetia")
                .resolve("natureregen")
                .resolve("generators.json");
    }

    public static String defaultRulesJson() {
        // Try-with-resources closes the stream on both the return path and the exception path; the
        // class loader lookup takes the path without a leading slash.
        try (InputStream input = RegenRuleLoader.class.getClassLoader().getResourceAsStream(DEFAULT_RULES_RESOURCE)) {
            if (input == null) {
                NatureRegenLog.warn("NatureGen default rules resource is missing: {}. Using fallback rules.", DEFAULT_RULES_RESOURCE);
                return FALLBACK_RULES;
            }

            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException error) {
            NatureRegenLog.error("Cannot read NatureGen default rules resource: {}. Using fallback rules.", DEFAULT_RULES_RESOURCE, error);
            return FALLBACK_RULES;
        }
    }

    /**
     * ensureDefaultRulesFile runs first so a fresh install gets its file before the existence
     * check. If export is disabled or fails, this logs a warning and returns an empty list rather
     * than throwing.
     */
    public static List<RegenRule> loadRulesFile() {
        Path path = getRulesPath();
        ensureDefaultRulesFile(path);

        if (!Files.exists(path)) {
            NatureRegenLog.warn("NatureGen rules file does not exist: {}", path);
            return Collections.emptyList();
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            List<RegenRule> rules = load(reader);
            NatureRegenLog.ruleReload("Loaded {} NatureGen enabled rule(s) from {}", rules.size(), path);
            return rules;
        } catch (IOException error) {
            NatureRegenLog.error("Cannot read NatureGen rules from {}", path, error);
            return Collections.emptyList();
        } catch (RuntimeException error) {
            NatureRegenLog.error("Cannot parse NatureGen rules from {}", path, error);
            return Collections.emptyList();
        }
    }

    public static List<RegenRule> load(Reader reader) {
        if (reader == null) {
            throw new IllegalArgumentException("reader cannot be null");
        }

        JsonElement root = JsonParser.parseReader(reader);
        return load(root);
    }

    /**
     * Rules keep their array order, and the returned list is unmodifiable.
     */
    public static List<RegenRule> load(JsonElement root) {
        if (root == null || !root.isJsonArray()) {
            throw new JsonParseException("NatureGen rules root must be a JSON array.");
        }

        List<RegenRule> rules = new ArrayList<>();
        JsonArray array = root.getAsJsonArray();
        for (JsonElement element : array) {
            // Both the enabled check and parsing sit inside the try, so a non-boolean "enabled"
            // value only skips that entry.
            try {
                if (isRuleEnabled(element)) {
                    rules.add(RegenRule.parse(element));
                }
            } catch (RuntimeException error) {
                NatureRegenLog.error("Skipping invalid NatureGen rule: {}", element, error);
            }
        }

        return Collections.unmodifiableList(rules);
    }

    /**
     * Non-object entries count as enabled, so RegenRule.parse reports them as invalid instead of
     * dropping them silently. An object without "enabled" is also enabled.
     */
    private static boolean isRuleEnabled(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return true;
        }

        JsonObject object = element.getAsJsonObject();
        return !object.has("enabled") || object.get("enabled").getAsBoolean();
    }

    private static void ensureDefaultRulesFile(Path path) {
        // An existing file is never overwritten, so edits to it survive restarts.
        if (Files.exists(path) || !NatureRegenConfig.CREATE_DEFAULT_RULES_FILE.get()) {
            return;
        }

        try {
            Path parent = path.getParent();
            if (parent != null) {
                // Parent directories are created first because Files.write does not create them.
                Files.createDirectories(parent);
            }
            Files.write(path, defaultRulesJson().getBytes(StandardCharsets.UTF_8));
            NatureRegenLog.defaultExport("Exported default NatureGen generators.json to {}", path);
        } catch (IOException error) {
            NatureRegenLog.error("Cannot export default NatureGen rules to {}", path, error);
        }
    }
}
