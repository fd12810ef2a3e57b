// Stand-in for the game's InputConstants (stubs/: the game is served by no registry here).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
