/*
 * Chooses which of the two context positions a rule writes to, either the ground block below the
 * plant or the plant position itself, and parses that choice from its JSON name.
 */
package org.teltetia.natureregen.rule;

import com.google.gson.JsonParseException;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public enum RegenPlacement {
    GROUND("ground"),
    ABOVE_GROUND("above_ground");

    private final String jsonName;

    RegenPlacement(String jsonName) {
        this.jsonName = jsonName;
    }

    public BlockPos targetPos(RegenContext context) {
        return this == GROUND ? context.getGroundPos() : context.getPlantPos();
    }

    public BlockState currentState(RegenContext context) {
        return this == GROUND ? context.getGroundState() : context.getPlantState();
    }

    /**
     * Null or blank input defaults to ABOVE_GROUND; otherwise the trimmed value is matched
     * case-insensitively, so " Ground " gives GROUND, and any other name throws.
     */
    public static RegenPlacement parse(String value) {
        if (value == null || value.trim().isEmpty()) {
            return ABOVE_GROUND;
        }

        for (RegenPlacement placement : values()) {
            if (placement.jsonName.equalsIgnoreCase(value.trim())) {
                return placement;
            }
        }

        throw new JsonParseException("Unknown NatureGen placement: " + value);
    }
}
