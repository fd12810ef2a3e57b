// Stand-in for the game's ResourceLocation (stubs/: the game is served by no registry here).
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** No namespace means "minecraft"; a character the game refuses gives null. */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon >= 1 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_.\\-/]*")
                ? new ResourceLocation(namespace, path) : null;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
