/*
 * Drives colony behaviour through the host's console: seeding by placement, growth after a
 * five-tick delay, the max-size cap, floors the spread refuses, reserved targets changed early,
 * and three ways of ending a colony by breaking its node. Most tests start from seedOnStone, a 25
 * × 25 stone floor at y -1 with a dirt node at the origin, over the state HostTestBase resets.
 */
package com.melledex.spread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melledex.spread.client.DissolveOverlayManager;
import com.melledex.spread.config.SpreadBlacklist;
import com.melledex.spread.manager.SpreadManager;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_2338;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ColonyTest extends HostTestBase {
    /**
     * Dirt positions other than the node itself; states are compared with == against the default
     * dirt state.
     */
    private List<class_2338> dirtBesideNode() {
        return host.world.blocks.entrySet().stream()
                .filter(e -> e.getValue() == state("dirt") && !e.getKey().equals(ORIGIN))
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    @Test
    void placingSeedsAColonyOnlyWhileEnabledAndNotForAir() {
        seedOnStone();
        assertEquals(1, SpreadManager.activeColonies());
        // The origin already holds the node, so placing stone there fails and no second colony
        // starts.
        assertTrue(run("place 0 0 0 stone").contains("not placed"));
        assertEquals(1, SpreadManager.activeColonies());
        // Calling the placement hook with air directly must not seed anything.
        SpreadManager.onBlockPlaced(host.world, new class_2338(5, 0, 5), state("air"), host.player);
        assertEquals(1, SpreadManager.activeColonies());
        SpreadManager.setEnabled(false);
        run("place 3 0 3 dirt");
        assertEquals(1, SpreadManager.activeColonies());
    }

    @Test
    void coloniesGrowAfterTheTransformDelayAndDieWithTheirNode() {
        seedOnStone();
        // After five ticks only the node is dirt; the first conversions land on the sixth tick.
        run("tick 5");
        assertEquals(1, count("dirt"));
        run("tick 1");
        assertTrue(count("dirt") > 1);
        int sounds = host.world.sounds;
        run("tick 30");
        assertTrue(host.world.sounds > sounds);
        assertTrue(host.world.particles.size() > 36);
        // Spread stays in the floor layer at y -1 and never climbs beside the node.
        assertTrue(dirtBesideNode().stream().allMatch(pos -> pos.method_10264() == -1));

        // Replacing the node with stone ends the colony on the following tick.
        run("fill 0 0 0 0 0 0 stone", "tick");
        assertEquals(0, SpreadManager.activeColonies());
    }

    @Test
    void nodePulsesJustAboveTheNode() {
        seedOnStone();
        // With the node at y 0, the first particle from seeding has a field_1351 value of 1.05.
        assertEquals(1.05, host.world.particles.get(0).field_1351, 1e-9);
    }

    @Test
    void growthStopsAtMaxSizeAndThePlacerIsToldOnce() {
        run("/spread max_size 20");
        seedOnStone();
        // With max_size 20 the completion text arrives 20 times within 100 ticks, and not again in
        // the next 50.
        assertTrue(run("tick 100").contains("[action bar] Spread Complete x20"));
        // 21 is the node plus the 20 blocks allowed by max_size.
        assertEquals(21, count("dirt"));
        assertFalse(run("tick 50").contains("Spread Complete"));
        assertEquals(21, count("dirt"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"obsidian", "oak_leaves", "dandelion", "water", "chest", "bedrock"})
    void blacklistedTaggedFluidEntityAndUnbreakableBlocksAreNotSpreadInto(String floor) {
        // Bedrock is taken off the blacklist first, so the bedrock case passes only if the block
        // is refused for another reason.
        SpreadBlacklist.remove(class_2960.method_60655("minecraft", "bedrock"));
        run("fill -3 -1 -3 3 -1 3 " + floor, "place 0 0 0 dirt", "tick 30");
        assertEquals(1, count("dirt"));
    }

    @Test
    void aReservedBlockChangedBeforeItsTransformIsLeftAlone() {
        seedOnStone();
        run("tick");
        // After one tick, the positions with fades are exactly the targets reserved for
        // conversion.
        List<class_2338> reserved = List.copyOf(DissolveOverlayManager.active().keySet());
        assertFalse(reserved.isEmpty());
        reserved.forEach(pos -> host.world.method_8652(pos, state("obsidian"), 3));
        run("tick 5");
        reserved.forEach(pos -> assertEquals(state("obsidian"), host.world.method_8320(pos)));
        // Tips left on the failed targets must not hold the colony back.
        run("tick 60");
        assertTrue(count("dirt") > 1);
    }

    @Test
    void breakingTheNodeRetractsFarthestFirstToAir() {
        seedOnStone();
        // 80 ticks give more than 32 spread blocks, enough to see the order of retraction.
        run("tick 80");
        List<class_2338> spread = dirtBesideNode();
        assertTrue(spread.size() > 32);
        run("break 0 0 0");
        host.tick();
        assertEquals(0, SpreadManager.activeColonies());
        List<class_2338> left = dirtBesideNode();
        spread.removeAll(left);
        // Every block still dirt must be no farther from the origin, by method_10262, than the
        // nearest block already removed, which shows removal runs from farthest to nearest.
        double nearestRestored = spread.stream().mapToDouble(pos -> pos.method_10262(ORIGIN)).min().orElseThrow();
        assertTrue(left.stream().allMatch(pos -> pos.method_10262(ORIGIN) <= nearestRestored));
        assertTrue(spread.stream().allMatch(pos -> host.world.method_8320(pos).method_26215()));
        assertTrue(run("tick 30").contains("[action bar] Node Broken x20"));
        assertEquals(0, count("dirt"));
    }

    @Test
    void withDestroyBlocksOffRetractionRestoresTheOriginals() {
        SpreadManager.setDestroyBlocks(false);
        assertTrue(run("/spread status").contains("destroy blocks: off"));
        seedOnStone();
        run("tick 40", "break 0 0 0", "tick 10");
        assertEquals(0, count("dirt"));
        // 625 stone means the whole 25 × 25 floor from seedOnStone is back.
        assertEquals(25 * 25, count("stone"));
    }

    @Test
    void sneakBreakingTheNodeKeepsTheSpreadBlocks() {
        seedOnStone();
        run("tick 40");
        int spread = count("dirt");
        run("break 0 0 0 sneak", "tick 10");
        assertEquals(0, SpreadManager.activeColonies());
        // Only the node, turned to air by the break itself, is lost; every spread block stays
        // dirt.
        assertEquals(spread - 1, count("dirt"));
    }
}
