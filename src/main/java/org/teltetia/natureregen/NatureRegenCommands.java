/*
 * Registers two operator-only chat command roots, naturegen and natureregen, each with reload and
 * status subcommands that act on the shared rule registry singleton. Reload rereads the rules and
 * reports how many loaded. Status makes sure rules are loaded, then reports the enabled setting,
 * the rule count and the rules file path. Both return the rule count as the command result.
 */
package org.teltetia.natureregen;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.teltetia.natureregen.rule.RegenRuleLoader;
import org.teltetia.natureregen.rule.RegenRuleRegistry;
import org.teltetia.natureregen.util.NatureRegenLog;

public enum NatureRegenCommands {
    INSTANCE;

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Both roots get identical trees, so either name works, and any subcommand added in
        // registerRoot appears under both.
        registerRoot(event.getDispatcher(), "naturegen");
        registerRoot(event.getDispatcher(), "natureregen");
    }

    private void registerRoot(CommandDispatcher<CommandSourceStack> dispatcher, String rootName) {
        // Permission level 2 is required at the root, so the check covers every subcommand beneath
        // it.
        dispatcher.register(Commands.literal(rootName)
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("reload").executes(context -> reload(context.getSource())))
                .then(Commands.literal("status").executes(context -> status(context.getSource())))
        );
    }

    private int reload(CommandSourceStack source) {
        int count = RegenRuleRegistry.INSTANCE.reload();
        NatureRegenLog.command("NatureGen command: reload loaded {} rule(s)", count);
        // Passing true for the logging flag lets the reload message also be relayed to other
        // operators, unlike status.
        source.sendSuccess(() -> Component.literal("[NatureGen] Reloaded " + count + " rule(s).")
                .withStyle(ChatFormatting.GREEN), true);
        // The count becomes the command's integer result, so a reload with zero rules reads as a
        // zero result.
        return count;
    }

    private int status(CommandSourceStack source) {
        // Called before reading the count so that status does not report on rules that were never
        // loaded.
        RegenRuleRegistry.INSTANCE.ensureLoaded();
        int count = RegenRuleRegistry.INSTANCE.getRuleCount();
        NatureRegenLog.command("NatureGen command: status rules={}", count);
        source.sendSuccess(() -> Component.literal("[NatureGen] enabled=" + NatureRegenConfig.ENABLED.get() + " rules=" + count + " file=" + RegenRuleLoader.getRulesPath())
                .withStyle(ChatFormatting.GREEN), false);
        return count;
    }
}
