/*
 * Gives the tests one shared setup. A log4j appender on the root logger collects every log message
 * into LOG, and before each test a new StandInHost starts on a temporary game directory, with its
 * output going to a captured console. The helpers run console lines and return what they printed,
 * read and write the rules file at the path the rule loader reports, and search the captured log.
 */
package org.teltetia.natureregen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.StandInHost;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.teltetia.natureregen.rule.RegenRuleLoader;
import org.teltetia.natureregen.rule.RegenRuleRegistry;

/**
 * Starts the stand-in host on a fresh game directory before each test, as the game starts the mod,
 * and captures the console and the log.
 */
abstract class HostTestBase {
    /**
     * Static and shared by every test; start clears it, so each test sees only lines logged since
     * its own host started.
     */
    static final List<String> LOG = new CopyOnWriteArrayList<>();

    static {
        AbstractAppender capture = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                // A thrown error's message is added after a space, so tests can match on the
                // cause's text as well.
                LOG.add(event.getMessage().getFormattedMessage() + (event.getThrown() == null ? "" : " " + event.getThrown().getMessage()));
            }
        };
        capture.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        // This runs once in the static block, so the appender is added to the root logger only
        // once per JVM.
        context.getConfiguration().getRootLogger().addAppender(capture, null, null);
        context.updateLoggers();
    }

    @TempDir
    Path gameDir;
    StandInHost host;
    final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @BeforeEach
    void startHost() throws Exception {
        start(Dist.CLIENT);
    }

    void start(Dist dist) throws Exception {
        // The registry and the current screen are static, so they are reset before the mod loads;
        // otherwise rules or a screen from the previous test would remain.
        RegenRuleRegistry.clear();
        Minecraft.getInstance().screen = null;
        LOG.clear();
        // Autoflush on this PrintStream keeps the byte buffer up to date for run to read.
        host = StandInHost.start(gameDir, dist, new PrintStream(console, true, StandardCharsets.UTF_8));
    }

    /** Feeds console lines to the host and answers what it printed. */
    String run(String... lines) {
        // Cleared first, so the answer holds only the output of these lines.
        console.reset();
        for (String line : lines) {
            host.handle(line);
        }
        return console.toString(StandardCharsets.UTF_8);
    }

    static Path rulesFile() {
        return RegenRuleLoader.getRulesPath();
    }

    static String readRules() throws IOException {
        return Files.readString(rulesFile());
    }

    static void writeRules(String json) throws IOException {
        // The rules file's folder may not exist yet in a fresh game directory.
        Files.createDirectories(rulesFile().getParent());
        Files.writeString(rulesFile(), json);
    }

    static boolean logged(String text) {
        return LOG.stream().anyMatch(line -> line.contains(text));
    }
}
