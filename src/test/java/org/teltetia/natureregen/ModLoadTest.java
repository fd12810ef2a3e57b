/*
 * Checks how the host loads the mod on each side. On the client both command names answer, a
 * config screen factory and one key mapping are registered, and startup is logged. On a dedicated
 * server the screen factory and key mapping are absent but the commands still work, and the mod's
 * game tests pass in the host's runner.
 */
package org.teltetia.natureregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class ModLoadTest extends HostTestBase {
    @Test
    void clientStartRegistersCommandsConfigScreenAndKeyMapping() {
        assertTrue(run("/naturegen status", "/natureregen status").lines().allMatch(line -> line.startsWith("[NatureGen] enabled=true rules=6")));
        assertTrue(host.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertEquals(List.of("key.naturegen.open_ingame_configurator"),
                host.modBus.post(new RegisterKeyMappingsEvent()).getKeyMappings().stream().map(KeyMapping::getName).toList());
        assertTrue(logged("NatureGen loaded: JSON-driven ecological regeneration is online"));
        assertTrue(logged("NatureGen rules path: " + rulesFile()));
    }

    @Test
    void dedicatedServerRegistersNoClientClass() throws Exception {
        // Restarts on the same game directory as a server, replacing the client host that the
        // setup started.
        start(Dist.DEDICATED_SERVER);
        assertFalse(host.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertTrue(host.modBus.post(new RegisterKeyMappingsEvent()).getKeyMappings().isEmpty());
        assertTrue(run("/naturegen status").startsWith("[NatureGen] enabled=true"));
    }

    @Test
    void gameTestsPassInTheHostsGameTestRunner() throws Exception {
        start(Dist.DEDICATED_SERVER);
        assertEquals(0, host.runGameTests());
        // The runner returns the number of failures; two tests are expected in all.
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("2 passed, 0 failed"));
    }
}
