/*
 * Sends the mod's log messages to the shared logger only when the master logging switch and the
 * message's own category switch are both on. Each info helper is tied to one category, while
 * warnings and errors share the error category. A switch that cannot be read yet counts as on.
 */
package org.teltetia.natureregen.util;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.teltetia.natureregen.NatureRegen;
import org.teltetia.natureregen.NatureRegenConfig;

public final class NatureRegenLog {
    private NatureRegenLog() {
    }

    /**
     * Both reads fall back to true, so every category logs before the config can be read. After
     * that, turning the master switch off also silences warnings and errors.
     */
    public static boolean enabled(ModConfigSpec.BooleanValue category) {
        return safe(NatureRegenConfig.LOGGING_ENABLED, true) && safe(category, true);
    }

    public static void boot(String message, Object... args) {
        info(NatureRegenConfig.LOG_BOOT, message, args);
    }

    public static void ruleReload(String message, Object... args) {
        info(NatureRegenConfig.LOG_RULE_RELOADS, message, args);
    }

    public static void defaultExport(String message, Object... args) {
        info(NatureRegenConfig.LOG_DEFAULT_EXPORT, message, args);
    }

    public static void passSummary(String message, Object... args) {
        info(NatureRegenConfig.LOG_PASS_SUMMARY, message, args);
    }

    public static void command(String message, Object... args) {
        info(NatureRegenConfig.LOG_COMMANDS, message, args);
    }

    public static void configChange(String message, Object... args) {
        info(NatureRegenConfig.LOG_CONFIG_CHANGES, message, args);
    }

    public static void ruleEdit(String message, Object... args) {
        info(NatureRegenConfig.LOG_RULE_EDITS, message, args);
    }

    public static void warn(String message, Object... args) {
        if (enabled(NatureRegenConfig.LOG_ERRORS)) {
            NatureRegen.LOGGER.warn(message, args);
        }
    }

    public static void error(String message, Throwable error) {
        if (enabled(NatureRegenConfig.LOG_ERRORS)) {
            NatureRegen.LOGGER.error(message, error);
        }
    }

    /**
     * The argument is put into the text here instead of being passed to the logger, so the
     * throwable is the only extra argument. For example, "Bad rule {}" with "x" logs "Bad rule x"
     * with the stack trace.
     */
    public static void error(String message, Object arg, Throwable error) {
        if (enabled(NatureRegenConfig.LOG_ERRORS)) {
            NatureRegen.LOGGER.error(format(message, arg), error);
        }
    }

    public static void error(String message, Object arg1, Object arg2, Throwable error) {
        if (enabled(NatureRegenConfig.LOG_ERRORS)) {
            // Formats in two passes, and each pass fills the leftmost remaining placeholder. "Read
            // {} from {}" with "a" and "b" becomes "Read a from {}" and then "Read a from b".
            NatureRegen.LOGGER.error(format(format(message, arg1), arg2), error);
        }
    }

    private static void info(ModConfigSpec.BooleanValue category, String message, Object... args) {
        if (enabled(category)) {
            NatureRegen.LOGGER.info(message, args);
        }
    }

    // Config values may not be loaded yet; fall back instead of failing.
    private static boolean safe(ModConfigSpec.BooleanValue value, boolean fallback) {
        try {
            return value.get();
        } catch (RuntimeException error) {
            return fallback;
        }
    }

    // Replaces the first "{}" placeholder, or appends the argument if there is none.
    private static String format(String message, Object arg) {
        String source = message == null ? "" : message;
        int index = source.indexOf("{}");

        if (index < 0) {
            // With no placeholder, the argument is added after a space, so a null message with "x"
            // gives " x".
            return source + " " + arg;
        }

        return source.substring(0, index) + arg + source.substring(index + 2);
    }
}
