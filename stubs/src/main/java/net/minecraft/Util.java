// Stand-in for the game's Util (stubs/: the game is served by no registry here). There is no
// desktop to hand a file to, so openUri prints the URI it would open.
package net.minecraft;

import java.net.URI;

public final class Util {
    private Util() {
    }

    public static OS getPlatform() {
        return OS.DESKTOP;
    }

    public enum OS {
        DESKTOP;

        public void openUri(URI uri) {
            System.out.println("Opening " + uri);
        }
    }
}
