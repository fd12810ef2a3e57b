/*
 * Game tests that run rule JSON through RegenRuleLoader.load and check the size of the list it
 * returns. Both tests use the "naturegen_empty" template in the "regeneration" batch: one parses
 * the built-in default JSON, the other a single rule whose enabled flag is false.
 */
package org.teltetia.natureregen;

import java.io.StringReader;
import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import org.teltetia.natureregen.rule.RegenRule;
import org.teltetia.natureregen.rule.RegenRuleLoader;

@GameTestHolder("naturegen")
@PrefixGameTestTemplate(false)
public final class NatureGenGameTests {
    private NatureGenGameTests() {
    }

    @GameTest(template = "naturegen_empty", batch = "regeneration", setupTicks = 1, timeoutTicks = 80)
    public static void defaultEcologyRulesParse(GameTestHelper helper) {
        // The default JSON must yield at least two rules. One rule or none fails the test.
        List<RegenRule> rules = RegenRuleLoader.load(new StringReader(RegenRuleLoader.defaultRulesJson()));
        if (rules.size() < 2) {
            // Returning right after fail keeps succeed from also being called on the same helper.
            helper.fail("Recovered default regeneration rules are not available");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "naturegen_empty", batch = "regeneration", setupTicks = 1, timeoutTicks = 80)
    public static void disabledRulesAreSkipped(GameTestHelper helper) {
        // The loader is expected to drop a rule with "enabled":false, so any entry left in the
        // list fails the test.
        List<RegenRule> rules = RegenRuleLoader.load(new StringReader("[{\"id\":\"disabled\",\"enabled\":false}]"));
        if (!rules.isEmpty()) {
            helper.fail("A disabled rule was incorrectly added to the active rules");
            return;
        }
        helper.succeed();
    }
}
