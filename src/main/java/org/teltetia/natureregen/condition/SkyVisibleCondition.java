/*
 * Passes when whether the plant position is at or above the world-surface heightmap matches a
 * configured boolean.
 */
package org.teltetia.natureregen.condition;

import com.google.gson.JsonElement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.util.RegenJson;

public final class SkyVisibleCondition implements RegenCondition {

    private final boolean expected;

    public SkyVisibleCondition(boolean expected) {
        this.expected = expected;
    }

    @Override
    public boolean test(RegenContext context) {
        BlockPos pos = context.getPlantPos();
        int surfaceY = context.getWorld().getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
        // WORLD_SURFACE gives the Y just above the highest non-air block, so a position at that Y
        // or higher has nothing above it; for example, with surface 70 a plant at Y 70 counts as
        // visible.
        boolean visible = pos.getY() >= surfaceY;
        return visible == expected;
    }

    public static SkyVisibleCondition parse(JsonElement element) {
        return new SkyVisibleCondition(RegenJson.booleanValue(element, "sky_visible"));
    }
}
