/*
 * Holds one regeneration rule: a condition that gates it, a target that picks the replacement
 * block state and a placement that picks which position is replaced. tryApply runs the condition
 * test, the target choice, the placement checks and the block write in that order, and returns
 * false at the first step that fails.
 */
package org.teltetia.natureregen.rule;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.teltetia.natureregen.condition.ConditionRegistry;
import org.teltetia.natureregen.condition.RegenCondition;
import org.teltetia.natureregen.util.RegenJson;

public final class RegenRule {
    private final String id;
    private final RegenPlacement placement;
    private final RegenTarget target;
    private final RegenCondition condition;

    public RegenRule(String id, RegenPlacement placement, RegenTarget target, RegenCondition condition) {
        // A null or blank id becomes "unnamed" and other ids are trimmed; a null placement
        // defaults to ABOVE_GROUND, while a missing target or condition is rejected.
        this.id = id == null || id.trim().isEmpty() ? "unnamed" : id.trim();
        this.placement = placement == null ? RegenPlacement.ABOVE_GROUND : placement;

        if (target == null) {
            throw new IllegalArgumentException("target cannot be null");
        }
        if (condition == null) {
            throw new IllegalArgumentException("condition cannot be null");
        }

        this.target = target;
        this.condition = condition;
    }

    public String getId() {
        return id;
    }

    public RegenPlacement getPlacement() {
        return placement;
    }

    public RegenTarget getTarget() {
        return target;
    }

    public RegenCondition getCondition() {
        return condition;
    }

    public boolean matches(RegenContext context) {
        return condition.test(context);
    }

    /**
     * Returns true only when the level accepted the new state; every earlier failure leaves the
     * world untouched.
     */
    public boolean tryApply(RegenContext context) {
        if (!matches(context)) {
            return false;
        }

        BlockPos targetPos = placement.targetPos(context);
        // The state is chosen before the placement checks because canPlace compares it with the
        // current block and tests whether it can survive.
        BlockState nextState = target.choose(context.getRandom());
        if (nextState == null) {
            return false;
        }

        if (!canPlace(context, targetPos, nextState)) {
            return false;
        }

        ServerLevel world = context.getWorld();
        // UPDATE_ALL notifies neighbours and sends the change to clients.
        return world.setBlock(targetPos, nextState, Block.UPDATE_ALL);
    }

    /**
     * Rejects unloaded positions, a block already in the chosen state and any block holding fluid.
     * ABOVE_GROUND also needs an empty block, while GROUND skips that check so it can replace the
     * existing ground block. Finally, the chosen state must be able to survive at the spot.
     */
    private boolean canPlace(RegenContext context, BlockPos targetPos, BlockState nextState) {
        ServerLevel world = context.getWorld();
        if (!world.isLoaded(targetPos)) {
            return false;
        }

        BlockState currentState = world.getBlockState(targetPos);
        if (currentState.equals(nextState)) {
            return false;
        }
        if (!currentState.getFluidState().isEmpty()) {
            return false;
        }

        if (placement == RegenPlacement.ABOVE_GROUND && !world.isEmptyBlock(targetPos)) {
            return false;
        }

        return nextState.canSurvive(world, targetPos);
    }

    /**
     * A missing id becomes "unnamed" and a missing place becomes "above_ground". Any failure is
     * thrown as an exception, which RegenRuleLoader.load catches per rule.
     */
    public static RegenRule parse(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            throw new JsonParseException("NatureGen rule must be a JSON object.");
        }

        JsonObject object = element.getAsJsonObject();
        String id = object.has("id") ? RegenJson.string(object.get("id"), "id") : "unnamed";
        String placementName = object.has("place") ? RegenJson.string(object.get("place"), "place") : "above_ground";

        if (!object.has("target")) {
            throw new JsonParseException("NatureGen rule '" + id + "' requires target.");
        }

        // Presence checks run before any parsing so the error can name the rule id.
        if (!object.has("conditions") || !object.get("conditions").isJsonObject()) {
            throw new JsonParseException("NatureGen rule '" + id + "' requires object conditions.");
        }

        RegenPlacement placement = RegenPlacement.parse(placementName);
        RegenTarget target = RegenTarget.parse(object.get("target"));
        RegenCondition condition = ConditionRegistry.parse(object.get("conditions"));
        return new RegenRule(id, placement, target, condition);
    }
}
