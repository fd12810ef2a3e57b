/*
 * Listens for client key input, registering a key mapping (default N) that opens the configurator
 * screen while no other screen is showing. openInWorld needs a player and a level, refuses to open
 * a second configurator on top of one, passes the current screen as the parent, and posts an
 * action-bar message.
 */
package org.teltetia.natureregen.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "naturegen", value = Dist.CLIENT)
public final class NatureRegenInGameMenuUi {
    private static final String CATEGORY = "key.categories.naturegen";
    private static final KeyMapping OPEN_KEY = new KeyMapping(
            "key.naturegen.open_ingame_configurator",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_N,
            CATEGORY);

    private NatureRegenInGameMenuUi() {
    }

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // OPEN_KEY has to be registered through this event before it appears in the controls
        // settings and can match presses.
        event.register(OPEN_KEY);
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Only the initial press counts; repeats and releases are ignored.
        if (event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Requiring no open screen keeps the key from firing while typing in chat or using an
        // inventory.
        if (minecraft.screen == null && OPEN_KEY.matches(event.getKey(), event.getScanCode())) {
            openInWorld();
        }
    }

    public static void openInWorld() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }
        if (minecraft.screen instanceof NatureRegenConfiguratorScreen) {
            return;
        }
        // The current screen becomes the parent that onClose restores; from the key handler this
        // is null.
        minecraft.setScreen(new NatureRegenConfiguratorScreen(minecraft.screen));
        // true sends the text to the action bar overlay rather than the chat log.
        minecraft.player.displayClientMessage(
                Component.literal("NatureGen: native configurator opened."),
                true);
    }
}
