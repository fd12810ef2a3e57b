/*
 * Checks how rule files are found, exported and parsed. The first load writes the bundled defaults
 * only when no file exists and export is on. Each malformed rule is dropped with its own log
 * message while the others load, and a file that is not a JSON array yields no rules. Targets and
 * placements are read from both their string and object forms. Loads go through the registry's
 * reload, the status and reload commands, or RegenRuleLoader.load on a string.
 */
package org.teltetia.natureregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonParseException;

import org.junit.jupiter.api.Test;
import org.teltetia.natureregen.rule.RegenPlacement;
import org.teltetia.natureregen.rule.RegenRule;
import org.teltetia.natureregen.rule.RegenRuleLoader;
import org.teltetia.natureregen.rule.RegenRuleRegistry;

import host.StandInHost;

class RulesTest extends HostTestBase {
    /**
     * A rule with an id, a namespaced target and one condition; other tests reuse it as the
     * plainly valid case.
     */
    static final String GOOD = "{\"id\":\"good\",\"target\":\"minecraft:stone\",\"conditions\":{\"chance\":1}}";

    @Test
    void firstLoadExportsTheBundledRulesAndNeverOverwritesAnEditedFile() throws Exception {
        // The fresh game directory has no rules file until something loads the rules.
        assertFalse(Files.exists(rulesFile()));
        run("/naturegen status");
        assertEquals(RegenRuleLoader.defaultRulesJson(), readRules());
        assertTrue(logged("Exported default NatureGen generators.json to " + rulesFile()));

        writeRules("[" + GOOD + "]");
        assertTrue(run("/naturegen reload").startsWith("[NatureGen] Reloaded 1 rule(s)."));
        // A reload reads the edited file but does not rewrite it.
        assertEquals("[" + GOOD + "]", readRules());
    }

    @Test
    void withExportOffNothingIsWritten() {
        // With export off and no file, reload loads 0 rules and creates no file.
        NatureRegenConfig.CREATE_DEFAULT_RULES_FILE.set(false);
        assertTrue(run("/naturegen reload").startsWith("[NatureGen] Reloaded 0 rule(s)."));
        assertFalse(Files.exists(rulesFile()));
        assertTrue(logged("NatureGen rules file does not exist"));
    }

    @Test
    void goodRulesLoadWhileDisabledAndBadOnesAreDropped() throws Exception {
        // Of eight entries, only good and odd load. off is disabled; bad names a block that does
        // not exist; odd keeps its valid chance and only logs the unknown colour key; none has no
        // valid condition left; bad_key's id has a space and a capital; no_target lacks a target;
        // and the last entry is a string, not an object.
        writeRules("[" + GOOD + ",{\"id\":\"off\",\"enabled\":false},"
                + "{\"id\":\"bad\",\"target\":\"minecraft:no_such_block\",\"conditions\":{\"chance\":1}},"
                + "{\"id\":\"odd\",\"target\":\"stone\",\"conditions\":{\"chance\":1,\"colour\":\"red\"}},"
                + "{\"id\":\"none\",\"target\":\"stone\",\"conditions\":{\"colour\":\"red\"}},"
                + "{\"id\":\"bad_key\",\"target\":\"stone\",\"conditions\":{\"chance\":1,\"ground_is\":\"Bad Id\"}},"
                + "{\"id\":\"no_target\",\"conditions\":{\"chance\":1}},\"not an object\"]");
        assertEquals(2, RegenRuleRegistry.INSTANCE.reload());
        // Loaded rules keep the order they have in the file.
        assertEquals(List.of("good", "odd"), RegenRuleRegistry.rules().stream().map(RegenRule::getId).toList());
        assertTrue(logged("Unknown block for target: minecraft:no_such_block"));
        assertTrue(logged("Unknown NatureGen condition key 'colour'"));
        assertTrue(logged("NatureGen rule has no valid conditions."));
        assertTrue(logged("Invalid resource location for ground_is: Bad Id"));
        assertTrue(logged("NatureGen rule 'no_target' requires target."));
        assertTrue(logged("NatureGen rule must be a JSON object."));
    }

    @Test
    void aFileThatIsNotAJsonArrayLoadsNoRules() throws Exception {
        // A single object is not an array and loads nothing; a truncated array below also gives 0.
        writeRules("{\"id\":\"good\"}");
        assertEquals(0, RegenRuleRegistry.INSTANCE.reload());
        assertTrue(logged("Cannot parse NatureGen rules from " + rulesFile()));
        writeRules("[" + GOOD);
        assertEquals(0, RegenRuleRegistry.INSTANCE.reload());
    }

    @Test
    void targetsAndPlacementsParse() {
        // Of five rules, three load: the empty target object and the unknown placement sky are
        // each dropped with a log line.
        List<RegenRule> rules = RegenRuleLoader.load(new StringReader("["
                + "{\"target\":\"stone\",\"place\":\"GROUND\",\"conditions\":{\"chance\":1}},"
                + "{\"target\":{\"block\":\"dirt\",\"random\":[\"fern\",\"podzol\"]},\"conditions\":{\"chance\":1}},"
                + "{\"target\":{\"random\":\"fern\"},\"place\":\"above_ground\",\"conditions\":{\"chance\":1}},"
                + "{\"target\":{},\"conditions\":{\"chance\":1}},"
                + "{\"target\":\"stone\",\"place\":\"sky\",\"conditions\":{\"chance\":1}}]"));
        assertEquals(3, rules.size());
        // A rule without an id gets the id unnamed, and the placement name is read regardless of
        // case.
        assertEquals("unnamed", rules.get(0).getId());
        assertEquals(RegenPlacement.GROUND, rules.get(0).getPlacement());
        assertEquals(List.of(StandInHost.state("stone")), rules.get(0).getTarget().states());
        // An object target lists its block first, then its random choices in order.
        assertEquals(List.of(StandInHost.state("dirt"), StandInHost.state("fern"), StandInHost.state("podzol")),
                rules.get(1).getTarget().states());
        // Rule 1 names no placement and gets ABOVE_GROUND.
        assertEquals(RegenPlacement.ABOVE_GROUND, rules.get(1).getPlacement());
        // A random field may be a single string instead of a list.
        assertEquals(List.of(StandInHost.state("fern")), rules.get(2).getTarget().states());
        assertTrue(logged("NatureGen target object requires 'block' or 'random'."));
        assertTrue(logged("Unknown NatureGen placement: sky"));
        // JSON that is not an array makes load itself throw, while the registry's reload turned
        // such a file into 0 rules.
        assertThrows(JsonParseException.class, () -> RegenRuleLoader.load(new StringReader("{}")));
    }
}
