/*
 * Builds a single NeoForge config spec in a static initializer with two sections. The general
 * section holds the regeneration switch, the default-file switch and the numeric limits. The
 * logging section holds a master switch plus per-category log toggles. Each public field is a
 * handle that other code reads through get(), and its value comes from whichever config file the
 * spec is registered against. The spec keeps each integer setting within its defined range.
 */
package org.teltetia.natureregen;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class NatureRegenConfig {
    /**
     * SPEC is assigned last, after every value is defined, since build captures what the builder
     * holds at that point.
     */
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.BooleanValue CREATE_DEFAULT_RULES_FILE;
    public static final ModConfigSpec.IntValue INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue SAMPLES_PER_PLAYER;
    public static final ModConfigSpec.IntValue HORIZONTAL_RADIUS;
    public static final ModConfigSpec.IntValue MAX_CHANGES_PER_PASS;

    public static final ModConfigSpec.BooleanValue LOGGING_ENABLED;
    public static final ModConfigSpec.BooleanValue LOG_BOOT;
    public static final ModConfigSpec.BooleanValue LOG_RULE_RELOADS;
    public static final ModConfigSpec.BooleanValue LOG_DEFAULT_EXPORT;
    public static final ModConfigSpec.BooleanValue LOG_PASS_SUMMARY;
    public static final ModConfigSpec.BooleanValue LOG_COMMANDS;
    public static final ModConfigSpec.BooleanValue LOG_CONFIG_CHANGES;
    public static final ModConfigSpec.BooleanValue LOG_RULE_EDITS;
    public static final ModConfigSpec.BooleanValue LOG_ERRORS;

    static {
        // Every push must be matched by a pop before build; the key enabled appears in both
        // sections and stays distinct only through its section path.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("general");
        ENABLED = builder.comment("Enables NatureGen ecological regeneration.").define("enabled", true);
        CREATE_DEFAULT_RULES_FILE = builder.comment("Creates config/teltetia/natureregen/generators.json if it does not exist.").define("createDefaultRulesFile", true);
        // At 20 ticks per second the allowed range runs from 1 second to 12000 ticks, which is 10
        // minutes.
        INTERVAL_TICKS = builder.comment("How often NatureGen runs. 200 ticks = 10 seconds.").defineInRange("intervalTicks", 200, 20, 12000);
        SAMPLES_PER_PLAYER = builder.comment("Random surface positions sampled around each player per pass.").defineInRange("samplesPerPlayer", 12, 1, 512);
        HORIZONTAL_RADIUS = builder.comment("Horizontal sampling radius around each player.").defineInRange("horizontalRadius", 96, 8, 512);
        // With the defaults, four players sampling in one world give 4 × 12 = 48 samples per pass,
        // equal to this default cap.
        MAX_CHANGES_PER_PASS = builder.comment("Hard cap for block changes per world per pass.").defineInRange("maxChangesPerPass", 48, 1, 4096);
        builder.pop();

        builder.push("logging");
        // Shares the key name enabled with general.enabled but sits under logging, so it governs
        // log output only, not regeneration.
        LOGGING_ENABLED = builder.comment("Master switch for all NatureGen log output.").define("enabled", true);
        LOG_BOOT = builder.comment("Logs NatureGen startup.").define("logBoot", true);
        LOG_RULE_RELOADS = builder.comment("Logs rule loading and reload results.").define("logRuleReloads", true);
        LOG_DEFAULT_EXPORT = builder.comment("Logs when the default generators.json is exported.").define("logDefaultExport", true);
        // This is the only logging toggle that defaults to off.
        LOG_PASS_SUMMARY = builder.comment("Logs a compact summary when a regeneration pass changes blocks.").define("logPassSummary", false);
        LOG_COMMANDS = builder.comment("Logs NatureGen command usage such as status and reload.").define("logCommands", true);
        LOG_CONFIG_CHANGES = builder.comment("Logs in-game overlay changes to global NatureGen settings.").define("logConfigChanges", true);
        LOG_RULE_EDITS = builder.comment("Logs in-game overlay edits to regeneration rules.").define("logRuleEdits", true);
        LOG_ERRORS = builder.comment("Logs NatureGen warnings and errors. Disabling this can hide useful diagnostics.").define("logErrors", true);
        builder.pop();
        SPEC = builder.build();
    }

    /**
     * Private so that no instances can be made from outside the class; all state is static.
     */
    private NatureRegenConfig() {
    }
}
