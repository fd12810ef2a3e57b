// Stand-in for the game's GuiGraphics (stubs/: the game is served by no registry here). Not a
// renderer: fills draw nothing, and each string drawn is handed to whoever renders.
package net.minecraft.client.gui;

import java.util.function.Consumer;

public class GuiGraphics {
    private final Consumer<String> output;

    public GuiGraphics(Consumer<String> output) {
        this.output = output;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        output.accept(text);
    }
}
