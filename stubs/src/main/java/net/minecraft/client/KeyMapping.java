// Stand-in for the game's KeyMapping (stubs/: the game is served by no registry here).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final int keyCode;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == keyCode;
    }

    public String getName() {
        return name;
    }
}
