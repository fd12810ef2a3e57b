/*
 * Immutable capture of the server config values plus facts about the rules file, built in one call
 * by read. read checks whether the file exists, measures it, and parses it with RegenRuleLoader to
 * count all rules and tree-like rules. Any I/O or parse failure is kept as a message, and then
 * each NatureRegenConfig value is copied. intervalSeconds and growthRisk turn the captured fields
 * into display values without reading config again.
 */
package org.teltetia.natureregen.client;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.teltetia.natureregen.NatureRegenConfig;
import org.teltetia.natureregen.rule.RegenRule;
import org.teltetia.natureregen.rule.RegenRuleLoader;

final class NatureRegenConfigSnapshot {
    final boolean enabled;
    final boolean createDefaultRulesFile;
    final int intervalTicks;
    final int samplesPerPlayer;
    final int horizontalRadius;
    final int maxChangesPerPass;
    final boolean logEnabled;
    final boolean logBoot;
    final boolean logRuleReloads;
    final boolean logDefaultExport;
    final boolean logPassSummary;
    final boolean logCommands;
    final boolean logConfigChanges;
    final boolean logRuleEdits;
    final boolean logErrors;

    final Path rulesPath;
    final boolean rulesFileExists;
    /**
     * Clamped into int range by read.
     */
    final int rulesFileBytes;
    final int ruleCount;
    final int treeRuleCount;
    /**
     * Empty when the file is missing or was read without error.
     */
    final String lastError;

    private NatureRegenConfigSnapshot(
            boolean enabled,
            boolean createDefaultRulesFile,
            int intervalTicks,
            int samplesPerPlayer,
            int horizontalRadius,
            int maxChangesPerPass,
            boolean logEnabled,
            boolean logBoot,
            boolean logRuleReloads,
            boolean logDefaultExport,
            boolean logPassSummary,
            boolean logCommands,
            boolean logConfigChanges,
            boolean logRuleEdits,
            boolean logErrors,
            Path rulesPath,
            boolean rulesFileExists,
            int rulesFileBytes,
            int ruleCount,
            int treeRuleCount,
            String lastError
    ) {
        this.enabled = enabled;
        this.createDefaultRulesFile = createDefaultRulesFile;
        this.intervalTicks = intervalTicks;
        this.samplesPerPlayer = samplesPerPlayer;
        this.horizontalRadius = horizontalRadius;
        this.maxChangesPerPass = maxChangesPerPass;
        this.logEnabled = logEnabled;
        this.logBoot = logBoot;
        this.logRuleReloads = logRuleReloads;
        this.logDefaultExport = logDefaultExport;
        this.logPassSummary = logPassSummary;
        this.logCommands = logCommands;
        this.logConfigChanges = logConfigChanges;
        this.logRuleEdits = logRuleEdits;
        this.logErrors = logErrors;
        this.rulesPath = rulesPath;
        this.rulesFileExists = rulesFileExists;
        this.rulesFileBytes = rulesFileBytes;
        this.ruleCount = ruleCount;
        this.treeRuleCount = treeRuleCount;
        // Null becomes an empty string, so callers can use the message without a null check.
        this.lastError = lastError == null ? "" : lastError;
    }

    static NatureRegenConfigSnapshot read() {
        Path path = RegenRuleLoader.getRulesPath();
        // When the file is absent, the counts stay zero and the error stays empty, so a missing
        // file is not reported as a failure.
        boolean exists = Files.exists(path);
        int bytes = 0;
        int rules = 0;
        int treeRules = 0;
        String error = "";

        if (exists) {
            try {
                long size = Files.size(path);
                // Clamping stops the int cast from wrapping: a negative size becomes 0 and
                // anything above Integer.MAX_VALUE becomes 2147483647.
                bytes = (int) Math.min(Integer.MAX_VALUE, Math.max(0L, size));
                // The try-with-resources closes the reader even when load throws.
                try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    List<RegenRule> loaded = RegenRuleLoader.load(reader);
                    rules = loaded.size();
                    // Rules are counted as tree rules by their id
                    for (RegenRule rule : loaded) {
                        // Locale.ROOT keeps lowercasing the same in every locale. For example,
                        // "Oak_Tree_Regrowth" and "Saplings_Spread" both count.
                        String id = rule.getId().toLowerCase(Locale.ROOT);
                        if (id.contains("sapling") || id.contains("tree")) {
                            treeRules++;
                        }
                    }
                }
            } catch (IOException ex) {
                error = "I/O error: " + ex.getMessage();
            } catch (RuntimeException ex) {
                error = "Parse error: " + ex.getMessage();
            }
        }

        return new NatureRegenConfigSnapshot(
                NatureRegenConfig.ENABLED.get(),
                NatureRegenConfig.CREATE_DEFAULT_RULES_FILE.get(),
                NatureRegenConfig.INTERVAL_TICKS.get(),
                NatureRegenConfig.SAMPLES_PER_PLAYER.get(),
                NatureRegenConfig.HORIZONTAL_RADIUS.get(),
                NatureRegenConfig.MAX_CHANGES_PER_PASS.get(),
                NatureRegenConfig.LOGGING_ENABLED.get(),
                NatureRegenConfig.LOG_BOOT.get(),
                NatureRegenConfig.LOG_RULE_RELOADS.get(),
                NatureRegenConfig.LOG_DEFAULT_EXPORT.get(),
                NatureRegenConfig.LOG_PASS_SUMMARY.get(),
                NatureRegenConfig.LOG_COMMANDS.get(),
                NatureRegenConfig.LOG_CONFIG_CHANGES.get(),
                NatureRegenConfig.LOG_RULE_EDITS.get(),
                NatureRegenConfig.LOG_ERRORS.get(),
                path,
                exists,
                bytes,
                rules,
                treeRules,
                error
        );
    }

    int intervalSeconds() {
        // Integer division at 20 ticks per second rounds down, with a floor of 1: 250 ticks gives
        // 12 and 10 ticks gives 1.
        return Math.max(1, intervalTicks / 20);
    }

    /**
     * The checks run in order and the first match wins. With 3 tree rules, 16 samples and a
     * 200-tick interval the result is "Controlled". With 6 tree rules and the same values it is
     * "Active", and with 40 samples it is "Aggressive".
     */
    String growthRisk() {
        if (treeRuleCount <= 0) {
            return "No tree recovery rules";
        }
        if (treeRuleCount <= 5 && samplesPerPlayer <= 16 && intervalTicks >= 200) {
            return "Controlled";
        }
        if (samplesPerPlayer <= 32 && intervalTicks >= 100) {
            return "Active";
        }
        return "Aggressive";
    }
}
