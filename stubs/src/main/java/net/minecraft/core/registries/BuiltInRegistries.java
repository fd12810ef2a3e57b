// Stand-in for the game's BuiltInRegistries (stubs/: the game is served by no registry here): a
// fixed list of vanilla block ids, those that the ground, the bundled rules and the presets name.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();

    static {
        String[] ids = {"air", "stone", "dirt", "coarse_dirt", "grass_block", "podzol", "water",
                "short_grass", "fern", "oak_sapling", "birch_sapling", "spruce_sapling", "dark_oak_sapling",
                "oak_log", "birch_log", "spruce_log", "dark_oak_log"};
        for (String id : ids) {
            BLOCK.register(new ResourceLocation("minecraft", id), new Block(id.equals("water")));
        }
    }

    private BuiltInRegistries() {
    }
}
