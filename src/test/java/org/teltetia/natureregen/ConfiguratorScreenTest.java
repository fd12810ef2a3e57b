/*
 * Drives the in-game configurator screen through the host's console words, as a player would:
 * opening it from the mod list or the N key, switching its five tabs with keys 1 to 5, clicking
 * labelled buttons and scrolling. Each test reads the printed screen text and then checks the side
 * effects the buttons must have: config values and the saved naturegen-server.toml, the rules file
 * on disk, the registry's size, and the log. The "Screen:" line printed after key, mods and show
 * names the open screen, so the endsWith checks follow screen changes.
 */
package org.teltetia.natureregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.teltetia.natureregen.rule.RegenRuleLoader;
import org.teltetia.natureregen.rule.RegenRuleRegistry;

class ConfiguratorScreenTest extends HostTestBase {
    @Test
    void opensFromModListOrKeyNOnceAndReturnsToItsParent() {
        // Opening from the mod list keeps the list as the configurator's parent, so escape must
        // return to it.
        assertTrue(run("mods").endsWith("Screen: NatureGen\n"));
        assertTrue(run("key n").endsWith("Screen: NatureGen\n"));
        assertTrue(run("key escape").endsWith("Screen: Mods\n"));
        // With the mod list showing, N leaves it in place; the key opens the configurator only
        // when no screen is open, as the check after the next escape shows.
        assertTrue(run("key n").endsWith("Screen: Mods\n"));
        run("key escape");

        assertTrue(run("key n").endsWith("Screen: NatureGen\n"));
        // Close with no parent leaves no screen open, and key 1 must not reopen it.
        assertTrue(run("click Close", "key 1").endsWith("Screen: none\n"));
        run("mods", "click Close");
        // Close on a configurator opened from the mod list returns to that list.
        assertTrue(run("show").endsWith("Screen: Mods\n"));
    }

    @Test
    void keysOneToFiveSwitchTabs() {
        run("key n");
        // Each tab's output carries a line found only on it; the six editable rules are the
        // bundled defaults.
        assertTrue(run("key 2", "show").contains("6 editable regeneration rules"));
        assertTrue(run("key 3", "show").contains("Tree restoration presets"));
        assertTrue(run("key 4", "show").contains("Rule file: available"));
        assertTrue(run("key 5", "show").contains("Logging: ON"));
        assertTrue(run("key 1", "show").contains("Regeneration: ON"));
    }

    @Test
    void generalTabChangesSavesAndLogsTheSettings() throws Exception {
        run("key n");
        // Disable sets ENABLED to false at once and relabels the button to Enable.
        String screen = run("click Disable", "show");
        assertTrue(screen.contains("NatureGen disabled\nRegeneration: OFF"), screen);
        assertTrue(screen.contains("[Enable]") && screen.contains("PAUSED"));
        assertFalse(NatureRegenConfig.ENABLED.get());
        assertTrue(logged("Global enabled set to false"));

        // From the default of 100 ticks, the 5 seconds preset keeps 100 and Faster takes away one
        // second of 20 ticks, giving 80 ticks or 4s; Slower then adds the 20 back.
        assertTrue(run("click 5 seconds", "click Faster (-1s)", "show").contains("Pass interval set to 80 ticks / 4s\n"));
        assertTrue(logged("Pass interval changed from 100 to 80 ticks"));
        assertTrue(run("click Slower (+1s)", "show").contains("Interval: 100 ticks (5 sec)"));
        assertTrue(run("click 30 seconds", "show").contains("Interval: 600 ticks (30 sec)"));
        assertTrue(logged("Pass interval preset set to 600 ticks"));
        // Changes must reach the config file and not stay only in memory, so both values have to
        // appear in the TOML.
        String config = Files.readString(FMLPaths.CONFIGDIR.get().resolve("naturegen-server.toml"));
        assertTrue(config.contains("enabled = false") && config.contains("intervalTicks = 600"), config);

        // Presets count 20 ticks per second, so 10 seconds is 200 ticks.
        run("click 10 seconds");
        assertEquals(200, NatureRegenConfig.INTERVAL_TICKS.get());
        // Faster leaves 20 ticks unchanged and Slower leaves 12000 unchanged, so the buttons keep
        // the interval between these two bounds.
        NatureRegenConfig.INTERVAL_TICKS.set(20);
        run("click Faster (-1s)");
        assertEquals(20, NatureRegenConfig.INTERVAL_TICKS.get());
        NatureRegenConfig.INTERVAL_TICKS.set(12000);
        run("click Slower (+1s)");
        assertEquals(12000, NatureRegenConfig.INTERVAL_TICKS.get());
    }

    @Test
    void regensTabListsScrollsAndEditsRules() throws Exception {
        // Fourteen rules, rule_0 to rule_13, each with chance 0.1; only rule_1 has a max_nearby
        // cap of 2 for the density buttons to edit.
        writeRules(IntStream.range(0, 14).mapToObj(i -> "{\"id\":\"rule_" + i + "\",\"target\":\"stone\",\"conditions\":{\"chance\":0.1"
                + (i == 1 ? ",\"max_nearby\":{\"block\":\"stone\",\"max\":2}" : "") + "}}").collect(Collectors.joining(",", "[", "]")));
        run("key n", "key 2");
        String screen = run("show");
        // The list shows eleven rows, rule 0 to rule 10, and marks the selected rule with >.
        assertTrue(screen.contains("[> rule 0 ON]\n[rule 1 ON]") && screen.contains("[rule 10 ON]\n[Up]\n[Down]"), screen);
        assertTrue(run("click Down", "show").contains("[rule 1 ON]") && !run("show").contains("rule 0 ON"));
        // A scroll of +1 moves the list up one row and each -1 moves it down one row. Four steps
        // down from the top stop at three rows, the most that 14 rules in eleven rows allow, so
        // rule 13 is last and rule 2 is gone.
        assertTrue(run("scroll 1", "show").contains("[> rule 0 ON]"));
        String bottom = run("scroll -1", "scroll -1", "scroll -1", "scroll -1", "show");
        assertTrue(bottom.contains("[rule 13 ON]\n[Up]") && !bottom.contains("rule 2 ON"), bottom);
        // Back to the top, so that the rule 1 button is visible to click.
        run("click Up", "click Up", "click Up");

        // Density + raises rule_1's max from 2 to 3, rewrites the file and reloads it, so all 14
        // enabled rules are reported.
        assertTrue(run("click rule 1 ON", "click Density +", "show").contains("Rule rule_1 density max=3; loaded 14 enabled rule(s)\n"));
        // Two steps down from 3 give 1.
        assertTrue(run("click Density -", "click Density -", "show").contains("Density: 1"));
        // Chance moves by 0.005 per click: 0.1 + 0.005 = 0.105, then two steps down give 0.095.
        assertTrue(run("click Chance +", "show").contains("Chance: 0.105"));
        assertTrue(run("click Chance -", "click Chance -", "show").contains("Chance: 0.095"));
        // Disabling writes "enabled": false into the file, so the reload keeps 13 rules while the
        // editor still lists rule 1 as OFF.
        assertTrue(run("click Disable rule", "show").contains("Rule rule_1 disabled; loaded 13 enabled rule(s)"));
        assertTrue(run("show").contains("[> rule 1 OFF]") && readRules().contains("\"enabled\": false"));
        assertEquals(13, RegenRuleRegistry.size());
        assertTrue(logged("Rule rule_1 disabled; loaded 13 enabled rule(s)"));
        assertTrue(run("click Enable rule", "show").contains("loaded 14 enabled rule(s)"));

        // rule_2 has no max_nearby, so there is no cap to raise and the button only reports that.
        assertTrue(run("click rule 2 ON", "click Density +", "show").contains("Rule rule_2 has no max_nearby density cap"));

        // The editor cannot read a rule whose id is an object, so it skips that rule with a log
        // line and still lists the good rule.
        writeRules("[{\"id\":{},\"target\":\"stone\"}," + RulesTest.GOOD + "]");
        String listed = run("click Regens", "show");
        assertTrue(listed.contains("1 editable regeneration rules") && listed.contains("good ON]"), listed);
        assertTrue(logged("Rule editor skipping unreadable NatureGen rule: {\"id\":{}"));
    }

    @Test
    void treesTabPresetsRewriteTheRules() throws Exception {
        run("key n", "key 3");
        // Balanced writes the bundled defaults back; four of their six rules are tree rules.
        assertTrue(run("click Balanced", "show").contains("Restored default rules; loaded 6 rule(s)\nTree restoration presets\nTree rules: 4   Risk: Controlled"));
        assertEquals(RegenRuleLoader.defaultRulesJson(), readRules());

        assertTrue(run("click Cautious", "show").contains("Applied cautious tree recovery preset; loaded 6 rule(s)"));
        String rules = readRules();
        // Cautious lowers each tree rule's chance and density cap, so none of the default values
        // 0.02, 0.01 or max 3 may remain.
        for (String lowered : new String[] {"\"chance\": 0.009", "\"chance\": 0.008", "\"chance\": 0.007", "\"chance\": 0.005", "\"max\": 1", "\"max\": 2"}) {
            assertTrue(rules.contains(lowered), lowered);
        }
        assertFalse(rules.contains("\"chance\": 0.02") || rules.contains("\"chance\": 0.01") || rules.contains("\"max\": 3"));

        // Turning trees off leaves only the two non-tree rules of the defaults.
        assertTrue(run("click Trees off", "show").contains("Disabled tree recovery rules; loaded 2 rule(s)\nTree restoration presets\nTree rules: 0   Risk: No tree recovery rules"));
        assertEquals(2, RegenRuleRegistry.size());
    }

    @Test
    void rulesTabReloadsOpensAndRestoresTheFile() throws Exception {
        // The status command exports the default rules file first, so the tab finds it available.
        run("/naturegen status", "key n", "key 4");
        String screen = run("show");
        // The tab shows the rule count and the file size in bytes, then the path.
        assertTrue(screen.contains("Rule file: available\n6 rules / " + Files.size(rulesFile()) + " bytes\n" + rulesFile()), screen);
        writeRules("[" + RulesTest.GOOD + "]");
        assertTrue(run("click Reload JSON", "show").contains("Reloaded 1 rule(s)\nRule file: available\n1 rules /"));
        assertTrue(run("click Open file", "show").contains("Opened generators.json"));
        assertTrue(run("click Default rules", "show").contains("Restored default rules; loaded 6 rule(s)"));
        assertEquals(RegenRuleLoader.defaultRulesJson(), readRules());

        // Invalid JSON is reported as a parse error once the tab is opened again.
        writeRules("[{");
        assertTrue(run("key escape", "key n", "key 4", "show").contains("Parse error: "));
    }

    @Test
    void logsTabShowsEveryLoggingFlag() {
        // Pass summary is off by default and errors are switched off here, so the tab must show
        // each flag's own value.
        NatureRegenConfig.LOG_ERRORS.set(false);
        String screen = run("key n", "key 5", "show");
        assertTrue(screen.contains("Logging: ON\nBoot: ON\nReloads: ON\nExport: ON\nPass summary: OFF\nCommands: ON\n"
                + "Config changes: ON\nRule edits: ON\nErrors: OFF\n"), screen);
    }
}
