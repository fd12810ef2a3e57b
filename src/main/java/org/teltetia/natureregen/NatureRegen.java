/*
 * Mod entry point. The constructor registers the server config spec under its file name and
 * subscribes the engine and command singletons to the game event bus. On the client distribution
 * only, it wires up the config screen and key mappings, then logs two boot lines, the second
 * giving the rules file path.
 */
package org.teltetia.natureregen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.teltetia.natureregen.client.NatureRegenClient;
import org.teltetia.natureregen.rule.RegenRuleLoader;
import org.teltetia.natureregen.util.NatureRegenLog;

@Mod(NatureRegen.MOD_ID)
public final class NatureRegen {
    public static final String MOD_ID = "naturegen";
    public static final String DISPLAY_NAME = "NatureGen";
    public static final Logger LOGGER = LogManager.getLogger(DISPLAY_NAME);

    public NatureRegen(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, NatureRegenConfig.SPEC, "naturegen-server.toml");

        // Both are enum singletons, so their @SubscribeEvent instance methods receive game events,
        // not mod-bus events.
        NeoForge.EVENT_BUS.register(NatureRegenEngine.INSTANCE);
        NeoForge.EVENT_BUS.register(NatureRegenCommands.INSTANCE);

        // The client package is only reached on the physical client, so a dedicated server never
        // calls into it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NatureRegenClient.registerConfigScreen(modContainer, modBus);
        }

        NatureRegenLog.boot("NatureGen loaded: JSON-driven ecological regeneration is online");
        NatureRegenLog.boot("NatureGen rules path: {}", RegenRuleLoader.getRulesPath());
    }
}
