/*
 * Client-only wiring: adds the in-game menu key-mapping listener to the mod bus and registers a
 * config screen factory that opens NatureRegenConfiguratorScreen with the calling screen as its
 * parent.
 */
package org.teltetia.natureregen.client;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class NatureRegenClient {
    private NatureRegenClient() {
    }

    public static void registerConfigScreen(ModContainer container, IEventBus modBus) {
        modBus.addListener(NatureRegenInGameMenuUi::onRegisterKeyMappings);

        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (minecraft, parent) -> new NatureRegenConfiguratorScreen(parent)
        );
    }
}
