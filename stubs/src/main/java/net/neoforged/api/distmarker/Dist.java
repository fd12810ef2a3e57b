// Stand-in for NeoForge's Dist (stubs/: NeoForge is served by no registry here).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
