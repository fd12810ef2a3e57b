// Stand-in for the game's CommandSourceStack (stubs/: the game is served by no registry here):
// a permission level, and feedback printed to the console it was made with.
package net.minecraft.commands;

import java.io.PrintStream;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final int permissionLevel;
    private final PrintStream output;

    public CommandSourceStack(int permissionLevel, PrintStream output) {
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.println(message.get().getString());
    }
}
