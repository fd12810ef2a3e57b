/*
 * Checks the mod's /naturegen and /natureregen commands through the host's console and dispatcher.
 * It covers the answers printed for reload and status, the count that reload returns, the
 * permission-level-two requirement, and which log lines appear under the logging switches in
 * NatureRegenConfig. Each test writes or leaves the rules file and flips config values, relying on
 * HostTestBase to start a fresh host with a new game directory first.
 */
package org.teltetia.natureregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class CommandsTest extends HostTestBase {
    /**
     * Two rules that each need only a chance of 1, so both load and reload should count 2.
     */
    static final String TWO_RULES = "[{\"target\":\"stone\",\"conditions\":{\"chance\":1}},{\"target\":\"dirt\",\"conditions\":{\"chance\":1}}]";

    @Test
    void reloadAnswersAndReturnsTheCountOfTheEditedFile() throws Exception {
        writeRules(TWO_RULES);
        assertEquals("[NatureGen] Reloaded 2 rule(s).\n", run("/natureregen reload"));
        // The dispatcher returns the command's result, which for reload is the rule count; level 2
        // is the lowest level the commands accept.
        assertEquals(2, host.dispatcher.execute("naturegen reload", new CommandSourceStack(2, new PrintStream(OutputStream.nullOutputStream()))));
    }

    @Test
    void commandsAreRefusedBelowPermissionLevelTwo() {
        CommandSourceStack player = new CommandSourceStack(1, new PrintStream(OutputStream.nullOutputStream()));
        // The dispatcher treats a refused requirement like an unknown literal, so a level-1 source
        // gets a CommandSyntaxException rather than a message.
        assertThrows(CommandSyntaxException.class, () -> host.dispatcher.execute("naturegen reload", player));
        assertThrows(CommandSyntaxException.class, () -> host.dispatcher.execute("natureregen status", player));
    }

    @Test
    void statusLoadsTheRulesFirst() throws Exception {
        writeRules(TWO_RULES);
        NatureRegenConfig.ENABLED.set(false);
        // Status must read the edited file rather than the defaults, and it reports the rule count
        // even while regeneration is disabled.
        assertEquals("[NatureGen] enabled=false rules=2 file=" + rulesFile() + "\n", run("/naturegen status"));
    }

    @Test
    void commandUseIsLoggedWhileLogCommandsIsOn() {
        // No rules file is written here, so the first command exports the six bundled default
        // rules.
        run("/naturegen status", "/naturegen reload");
        assertTrue(logged("NatureGen command: status rules=6"));
        assertTrue(logged("NatureGen command: reload loaded 6 rule(s)"));

        LOG.clear();
        NatureRegenConfig.LOG_COMMANDS.set(false);
        run("/naturegen status", "/naturegen reload");
        assertFalse(logged("NatureGen command"));
        // Reload messages have their own category and stay logged while command logging is off.
        assertTrue(logged("Loaded 6 NatureGen enabled rule(s)"));
    }

    @Test
    void theMasterSwitchSilencesEveryCategory() throws Exception {
        NatureRegenConfig.LOGGING_ENABLED.set(false);
        // A rule with only an id has no target, so loading it would log an error if logging were
        // on.
        writeRules("[{\"id\":\"bad\"}]");
        LOG.clear();
        run("/naturegen reload", "/naturegen status");
        assertTrue(LOG.isEmpty(), LOG::toString);

        NatureRegenConfig.LOGGING_ENABLED.set(true);
        NatureRegenConfig.LOG_ERRORS.set(false);
        NatureRegenConfig.LOG_RULE_RELOADS.set(false);
        run("/naturegen reload");
        // With errors and reload messages off, only the command line remains, and the bad rule
        // leaves 0 loaded.
        assertEquals(1, LOG.size(), LOG::toString);
        assertTrue(logged("NatureGen command: reload loaded 0 rule(s)"));
    }
}
