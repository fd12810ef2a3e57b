// Stand-in for the game's LocalPlayer (stubs/: the game is served by no registry here): messages
// that the game would show go to the console.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println(message.getString());
    }
}
