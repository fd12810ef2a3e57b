/*
 * Runs periodic regeneration. At the end of each server level tick, if the feature is enabled and
 * the game time falls on the configured interval, it makes sure rules are loaded and then samples
 * random surface positions around each player. For each sample a RegenContext is built and the
 * rules are tried in list order until one applies. A pass ends early once the configured change
 * cap is reached, and a pass with changes ends with one summary log line.
 */
package org.teltetia.natureregen;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.rule.RegenRule;
import org.teltetia.natureregen.rule.RegenRuleRegistry;
import org.teltetia.natureregen.util.NatureRegenLog;

public enum NatureRegenEngine {
    INSTANCE;

    @SubscribeEvent
    public void onWorldTick(LevelTickEvent.Post event) {
        // Client levels fire this event too; only server levels are processed.
        if (!(event.getLevel() instanceof ServerLevel world)) {
            return;
        }

        if (!NatureRegenConfig.ENABLED.get()) {
            return;
        }

        int interval = NatureRegenConfig.INTERVAL_TICKS.get();
        // A non-positive interval turns passes off and also avoids a modulo by zero. With an
        // interval of 200, passes run at game times 0, 200, 400 and so on.
        if (interval <= 0 || world.getGameTime() % interval != 0L) {
            return;
        }

        RegenRuleRegistry.INSTANCE.ensureLoaded();
        if (RegenRuleRegistry.INSTANCE.isEmpty()) {
            return;
        }

        runRegenerationPass(world, RegenRuleRegistry.INSTANCE.getRules());
    }

    private void runRegenerationPass(ServerLevel world, List<RegenRule> rules) {
        RandomSource random = world.random;
        int samplesPerPlayer = NatureRegenConfig.SAMPLES_PER_PLAYER.get();
        int horizontalRadius = NatureRegenConfig.HORIZONTAL_RADIUS.get();
        int maxChanges = NatureRegenConfig.MAX_CHANGES_PER_PASS.get();

        int changes = 0;
        int samples = 0;
        // The changes counter is shared by all players, so the cap limits the whole pass in this
        // level, not each player. The samples count includes positions that are later discarded.
        for (ServerPlayer player : world.players()) {
            BlockPos origin = player.blockPosition();

            for (int i = 0; i < samplesPerPlayer; i++) {
                samples++;
                BlockPos plantPos = pickSurfacePlantPosition(world, origin, horizontalRadius, random);
                if (plantPos == null) {
                    continue;
                }

                RegenContext context = RegenContext.create(world, plantPos, random);
                if (context == null) {
                    continue;
                }

                // Only the first rule that reports success is applied at a position; later rules
                // are not tried there.
                if (tryApplyFirstMatchingRule(context, rules)) {
                    changes++;
                    // With a cap of 3, the third change logs capped=true and returns, so any
                    // remaining players get no samples this pass.
                    if (changes >= maxChanges) {
                        logPass(world, samples, changes, rules.size(), true);
                        return;
                    }
                }
            }
        }

        logPass(world, samples, changes, rules.size(), false);
    }

    private boolean tryApplyFirstMatchingRule(RegenContext context, List<RegenRule> rules) {
        for (RegenRule rule : rules) {
            if (rule.tryApply(context)) {
                return true;
            }
        }
        return false;
    }

    private BlockPos pickSurfacePlantPosition(ServerLevel world, BlockPos origin, int horizontalRadius, RandomSource random) {
        int x = origin.getX() + randomRange(random, -horizontalRadius, horizontalRadius);
        int z = origin.getZ() + randomRange(random, -horizontalRadius, horizontalRadius);
        // The WORLD_SURFACE heightmap gives the y just above the top non-air block, so plantPos is
        // the space on top of the surface.
        int y = world.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);

        // A column with nothing above the minimum build height has no surface to plant on.
        if (y <= world.getMinBuildHeight()) {
            return null;
        }

        BlockPos plantPos = new BlockPos(x, y, z);
        // The target and the block beneath it must both be loaded; otherwise the sample is
        // dropped.
        return world.isLoaded(plantPos) && world.isLoaded(plantPos.below()) ? plantPos : null;
    }

    private void logPass(ServerLevel world, int samples, int changes, int rules, boolean capped) {
        // Passes that changed nothing produce no log line.
        if (changes <= 0) {
            return;
        }

        ResourceLocation dimension = world.dimension().location();
        NatureRegenLog.passSummary(
                "NatureGen pass: dimension={} samples={} changes={} rules={} capped={}",
                dimension,
                samples,
                changes,
                rules,
                capped
        );
    }

    private int randomRange(RandomSource random, int minInclusive, int maxInclusive) {
        // Both bounds are inclusive. A radius of 16 gives nextInt(33), so the result runs from -16
        // to 16; a radius of 0 always gives 0.
        return minInclusive + random.nextInt(maxInclusive - minInclusive + 1);
    }
}
