/*
 * Checks, with a single new host, that loading the mod wired every hook: the blacklist file
 * exists, /spread is registered, a start payload reaches the overlay, a frame draws it, a tick
 * pulses the node, and a break ends the colony.
 */
package com.melledex.spread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melledex.spread.client.DissolveOverlayManager;
import com.melledex.spread.manager.SpreadManager;
import com.melledex.spread.network.DissolveStartPayload;

import java.nio.file.Files;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class ModLoadTest extends HostTestBase {
    @Test
    void loadingTheModRegistersEveryHook() throws Exception {
        assertTrue(Files.exists(BLACKLIST));
        // Bare /spread returns the active colony count, 0 here.
        assertEquals(0, host.command("spread", line -> { }));

        class_2338 pos = new class_2338(0, 10, 0);
        ServerPlayNetworking.send(host.player, new DissolveStartPayload(pos, class_2248.method_9507(state("dirt")), 10));
        assertTrue(DissolveOverlayManager.active().containsKey(pos));
        host.frame(0.5F);
        assertFalse(host.drawn.isEmpty());

        seedOnStone();
        // Particles from seeding are cleared first, so the check below needs the tick handler
        // itself to add one.
        host.world.particles.clear();
        host.tick();
        assertFalse(host.world.particles.isEmpty());
        run("break 0 0 0");
        assertEquals(0, SpreadManager.activeColonies());
    }
}
