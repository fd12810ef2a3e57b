// Stand-in for NeoForge's ModConfig (stubs/: NeoForge is served by no registry here).
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        SERVER
    }
}
