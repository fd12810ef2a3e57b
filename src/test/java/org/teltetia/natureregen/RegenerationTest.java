/*
 * Checks when the mod's regeneration passes run and what a single rule does at one spot in the
 * host's flat world. The setup writes one rule that turns dirt ground into stone with certainty,
 * and sets a 20-tick interval and radius 8. Passes are driven by "tick" words, and their effect is
 * read through "blocks", which lists blocks that differ from the laid ground. The apply helper
 * skips passes and instead parses one rule and calls tryApply at a single position.
 */
package org.teltetia.natureregen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.teltetia.natureregen.rule.RegenContext;
import org.teltetia.natureregen.rule.RegenRuleLoader;

import host.StandInHost;

class RegenerationTest extends HostTestBase {
    /**
     * The host prints this when no block differs from the ground laid at start.
     */
    static final String NO_CHANGE = "No block differs from the laid ground";

    @BeforeEach
    void stoneOnDirtEveryTwentyTicks() throws Exception {
        writeRules("[{\"target\":\"stone\",\"place\":\"ground\",\"conditions\":{\"ground_is\":\"dirt\",\"chance\":1}}]");
        NatureRegenConfig.INTERVAL_TICKS.set(20);
        NatureRegenConfig.HORIZONTAL_RADIUS.set(8);
    }

    @Test
    void aPassRunsOnlyOnIntervalTicks() {
        // 19 ticks fall one short of the 20-tick interval, and one more tick reaches it.
        assertTrue(run("tick 19", "blocks").contains(NO_CHANGE));
        assertTrue(run("tick 1", "blocks").contains("minecraft:stone "));
    }

    @Test
    void theCapEndsThePassAndItsSummaryIsLogged() {
        NatureRegenConfig.SAMPLES_PER_PLAYER.set(64);
        // Many samples against a cap of 3 must end the pass at exactly three stones and mark it
        // capped.
        NatureRegenConfig.MAX_CHANGES_PER_PASS.set(3);
        NatureRegenConfig.LOG_PASS_SUMMARY.set(true);
        assertTrue(run("tick 20", "blocks").contains("minecraft:stone 3\n"));
        assertTrue(logged("NatureGen pass: dimension=minecraft:overworld samples="));
        assertTrue(logged("changes=3 rules=1 capped=true"));
    }

    @Test
    void disabledConfigStopsPasses() {
        NatureRegenConfig.ENABLED.set(false);
        assertTrue(run("tick 200", "blocks").contains(NO_CHANGE));
    }

    @Test
    void eachConditionPassesAndRefuses() {
        // The stone at y 70 over (20, 20) covers that column, and the fern at (40, 40) fills that
        // column's plant spot; several cases below rely on these two blocks.
        host.level.setBlock(new BlockPos(20, 70, 20), StandInHost.state("stone"), 3);
        host.level.setBlock(new BlockPos(40, 65, 40), StandInHost.state("fern"), 3);
        // Each row gives the conditions JSON, the x and z of the plant spot at y 65, and whether
        // tryApply should succeed. Grass lies only in the 5 by 5 patch around the origin, so
        // nearby succeeds at (5, 0), three blocks from the patch edge at x 2. Under the stone,
        // (20, 20) has neither sky nor full light, while open (14, 10) has both. The world's biome
        // is plains, and "Plains" in a category list still matches.
        Object[][] cases = {
                {"{\"chance\":0}", 10, 10, false},
                {"{\"chance\":1}", 11, 10, true},
                {"{\"ground_is\":\"dirt\"}", 12, 10, true},
                {"{\"block_below\":[\"grass_block\"]}", 13, 10, false},
                {"{\"air\":true}", 40, 40, false},
                {"{\"air_above\":false}", 40, 40, true},
                {"{\"min_light\":15}", 20, 20, false},
                {"{\"sky_visible\":true}", 20, 20, false},
                {"{\"min_light\":15,\"sky_visible\":true}", 14, 10, true},
                {"{\"sky_visible\":false}", 20, 20, true},
                {"{\"nearby\":{\"blocks\":\"grass_block\",\"radius\":3}}", 5, 0, true},
                {"{\"nearby\":\"grass_block\"}", 15, 10, false},
                {"{\"max_nearby\":{\"block\":\"grass_block\",\"max\":1}}", 16, 10, true},
                {"{\"density_limit\":{\"blocks\":[\"grass_block\"],\"max\":25}}", 0, 6, false},
                {"{\"biome\":\"minecraft:plains\"}", 17, 10, true},
                {"{\"biome\":[\"minecraft:desert\"]}", 18, 10, false},
                {"{\"types\":\"plains\"}", 19, 10, true},
                {"{\"biome_category\":\"forest\"}", 22, 10, false},
                {"{\"biome_categories\":[\"taiga\",\"Plains\"]}", 23, 10, true},
        };
        for (Object[] c : cases) {
            // The message names the case and its spot, so a failure shows which row broke.
            assertEquals(c[3], apply("stone", "ground", (String) c[0], (int) c[1], (int) c[2]), c[0] + " at " + c[1] + "," + c[2]);
        }
    }

    @Test
    void placementTargetsGroundOrPlantSpotAndNeverFluidOrTakenSpots() {
        assertTrue(apply("fern", "above_ground", "{\"chance\":1}", 24, 10));
        // above_ground puts the target on the plant spot at y 65 and leaves the dirt below it.
        assertEquals(StandInHost.state("fern"), host.level.getBlockState(new BlockPos(24, 65, 10)));
        assertEquals(StandInHost.state("dirt"), host.level.getBlockState(new BlockPos(24, 64, 10)));
        // The spot now holds the fern, so a second placement there is refused.
        assertFalse(apply("stone", "above_ground", "{\"chance\":1}", 24, 10));

        assertTrue(apply("podzol", "ground", "{\"chance\":1}", 25, 10));
        assertEquals(StandInHost.state("podzol"), host.level.getBlockState(new BlockPos(25, 64, 10)));
        // The ground is already podzol, so placing podzol again is refused.
        assertFalse(apply("podzol", "ground", "{\"chance\":1}", 25, 10));

        // Water ground is fluid, and placing on it is refused.
        host.level.setBlock(new BlockPos(30, 64, 30), StandInHost.state("water"), 3);
        assertFalse(apply("stone", "ground", "{\"chance\":1}", 30, 30));
    }

    /** Parses one rule and tries it at the plant spot (x, 65, z) of the host's world. */
    private boolean apply(String target, String place, String conditions, int x, int z) {
        // The rule's JSON is built from the arguments and get(0) expects it to parse; the context
        // uses the level's own random.
        return RegenRuleLoader.load(new StringReader("[{\"target\":\"" + target + "\",\"place\":\"" + place
                        + "\",\"conditions\":" + conditions + "}]")).get(0)
                .tryApply(RegenContext.create(host.level, new BlockPos(x, 65, z), host.level.random));
    }
}
