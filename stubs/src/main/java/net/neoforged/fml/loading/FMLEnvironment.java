// Stand-in for NeoForge's FMLEnvironment (stubs/: NeoForge is served by no registry here): the
// host sets the dist it runs as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist;

    private FMLEnvironment() {
    }
}
