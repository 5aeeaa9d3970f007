/*
 * Runs /spread subcommands through the host's dispatcher and checks their return values, feedback
 * text, argument bounds and permission gate. Feedback from direct calls collects in the list in
 * order, so each index matches the position of a call.
 */
package com.melledex.spread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melledex.spread.manager.SpreadManager;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SpreadCommandTest extends HostTestBase {
    private final List<String> feedback = new ArrayList<>();

    private int command(String line) throws CommandSyntaxException {
        return host.command(line, feedback::add);
    }

    @Test
    void bareSpreadAndStatusReportTheActiveColonies() throws Exception {
        // Bare /spread returns the active colony count, as status does once a colony exists.
        assertEquals(0, command("spread"));
        assertTrue(feedback.get(0).startsWith("Spread is enabled | active colonies: 0 | retracting: 0 | base speed: 10 | max size: 8064"));
        seedOnStone();
        assertEquals(1, command("spread status"));
        assertTrue(feedback.get(1).contains("active colonies: 1"));
    }

    @Test
    void stopClearsAndDisablesAndStartEnablesAgain() throws Exception {
        seedOnStone();
        // stop returns how many colonies it cleared and disables spreading; a second stop clears
        // 0, and start returns 1.
        assertEquals(1, command("spread stop"));
        assertEquals("Block spreading disabled. Cleared 1 active colonies.", feedback.get(0));
        run("place 2 0 2 dirt");
        assertEquals(0, SpreadManager.activeColonies());
        assertEquals(0, command("spread stop"));
        assertEquals(1, command("spread start"));
        run("place 4 0 4 dirt");
        assertEquals(1, SpreadManager.activeColonies());
    }

    @Test
    void clearDropsColoniesAndRetractionsButKeepsSpreading() throws Exception {
        seedOnStone();
        // Breaking the second node starts a retraction, so clear counts the live colony and the
        // retraction: 2.
        run("tick 10", "place 5 0 5 dirt", "break 5 0 5");
        assertEquals(2, command("spread clear"));
        assertEquals("Cleared 2 active spread colonies.", feedback.get(0));
        run("place 8 0 8 dirt");
        assertEquals(1, SpreadManager.activeColonies());
    }

    @Test
    void speedAndMaxSizeTakeOnlyValuesWithinTheirBounds() throws Exception {
        // Speed accepts 1 to 256 and max_size up to 44048; each returns the value it set.
        assertEquals(256, command("spread speed 256"));
        assertEquals(44048, command("spread max_size 44048"));
        assertEquals("Integer must be at least 1, found 0", assertThrows(CommandSyntaxException.class, () -> command("spread speed 0")).getMessage());
        assertThrows(CommandSyntaxException.class, () -> command("spread speed 257"));
        assertThrows(CommandSyntaxException.class, () -> command("spread max_size 44049"));
        assertThrows(CommandSyntaxException.class, () -> command("spread max_size"));
        command("spread");
        assertTrue(feedback.get(2).contains("base speed: 256 | max size: 44048"));
    }

    @Test
    void particlesOnAndOffSwitchTheNodePulse() throws Exception {
        // particles off returns 0 and on returns 1.
        assertEquals(0, command("spread particles off"));
        seedOnStone();
        run("tick 5");
        assertTrue(host.world.particles.isEmpty());
        assertEquals(1, command("spread particles on"));
        run("tick");
        assertFalse(host.world.particles.isEmpty());
    }

    @Test
    void sourcesBelowLevelTwoReachNoSpreadNode() throws Exception {
        seedOnStone();
        // At level 1 the spread node is invisible, so both lines answer "Unknown command" and stop
        // is never applied.
        run("op 1");
        assertTrue(run("/spread").contains("Unknown command"));
        assertTrue(run("/spread stop").contains("Unknown command"));
        assertEquals(1, SpreadManager.activeColonies());
        run("op 2");
        assertTrue(run("/spread stop").contains("result 1"));
    }
}
