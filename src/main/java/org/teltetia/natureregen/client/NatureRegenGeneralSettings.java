/*
 * Changes the global enabled flag and the pass interval in NatureRegenConfig, tries to persist the
 * spec, logs the change and returns an ok PresetResult whose message the configurator screen
 * shows. Intervals are always clamped to 20..12,000 ticks. Messages turn ticks into seconds by
 * integer division, with a floor of 1.
 */
package org.teltetia.natureregen.client;

import org.teltetia.natureregen.NatureRegenConfig;
import org.teltetia.natureregen.util.NatureRegenLog;

final class NatureRegenGeneralSettings {
    private NatureRegenGeneralSettings() {
    }

    static NatureRegenRulePresets.PresetResult toggleEnabled() {
        boolean next = !NatureRegenConfig.ENABLED.get();
        NatureRegenConfig.ENABLED.set(next);
        saveSpecQuietly();
        NatureRegenLog.configChange("Global enabled set to {}", next);
        return NatureRegenRulePresets.PresetResult.ok(
                "NatureGen " + (next ? "enabled" : "disabled"));
    }

    static NatureRegenRulePresets.PresetResult adjustInterval(int deltaTicks) {
        int current = NatureRegenConfig.INTERVAL_TICKS.get();
        // Example: current 20 with delta -20 gives 0, clamped back up to 20.
        int next = clamp(current + deltaTicks, 20, 12_000);
        NatureRegenConfig.INTERVAL_TICKS.set(next);
        saveSpecQuietly();
        NatureRegenLog.configChange("Pass interval changed from {} to {} ticks", current, next);
        return NatureRegenRulePresets.PresetResult.ok(
                "Pass interval set to " + next + " ticks / " + Math.max(1, next / 20) + "s");
    }

    static NatureRegenRulePresets.PresetResult setInterval(int ticks) {
        int next = clamp(ticks, 20, 12_000);
        NatureRegenConfig.INTERVAL_TICKS.set(next);
        saveSpecQuietly();
        NatureRegenLog.configChange("Pass interval preset set to {} ticks", next);
        return NatureRegenRulePresets.PresetResult.ok(
                "Pass interval set to " + next + " ticks / " + Math.max(1, next / 20) + "s");
    }

    private static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    private static void saveSpecQuietly() {
        try {
            // save is looked up by name on the spec's runtime class, and any failure, including a
            // missing method, is swallowed, so callers still report success.
            NatureRegenConfig.SPEC.getClass().getMethod("save").invoke(NatureRegenConfig.SPEC);
        } catch (Exception ignored) {
            // Save failures are ignored; the in-memory value stays updated.
        }
    }
}
