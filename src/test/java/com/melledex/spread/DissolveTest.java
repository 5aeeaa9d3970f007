/*
 * Follows a conversion from the server to the client overlay: the start payload sent to the
 * player, its codec, the check that skips enclosed positions, replacement and pruning by world
 * time, and the quads the overlay draws for one fade. POS sits at y 10, well above any floor, so
 * only the blocks each test fills around it matter.
 */
package com.melledex.spread;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melledex.spread.client.DissolveOverlayManager;
import com.melledex.spread.client.ModRenderLayers;
import com.melledex.spread.client.ModShaders;
import com.melledex.spread.example.ExampleHost;
import com.melledex.spread.network.DissolveNetworking;
import com.melledex.spread.network.DissolveStartPayload;

import java.util.Arrays;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class DissolveTest extends HostTestBase {
    private static final class_2338 POS = new class_2338(0, 10, 0);

    /**
     * Sends a dirt fade for POS to the host's player; the client manager receives it, as the
     * tests' checks of fades() show.
     */
    private void send(int durationTicks) {
        ServerPlayNetworking.send(host.player, new DissolveStartPayload(POS, class_2248.method_9507(state("dirt")), durationTicks));
    }

    private static Map<class_2338, DissolveOverlayManager.Entry> fades() {
        return DissolveOverlayManager.active();
    }

    @Test
    void eachConversionReachesTheClientAsAFade() {
        seedOnStone();
        run("tick");
        // One tick from the seeded node converts at least three neighbours, and each must arrive
        // as its own fade.
        assertTrue(fades().size() >= 3);
        for (DissolveOverlayManager.Entry fade : fades().values()) {
            assertSame(state("dirt"), fade.targetState);
            assertEquals(1, fade.startTime);
            assertEquals(5, fade.durationTicks);
        }
    }

    @Test
    void theCodecKeepsAllThreeFieldsInPlace() {
        class_9129 buf = new class_9129();
        // The negative x checks that signed coordinates survive the round trip; the records are
        // compared with equals.
        DissolveStartPayload sent = new DissolveStartPayload(new class_2338(-300, 70, 12), 3, 200);
        DissolveStartPayload.CODEC.encode(buf, sent);
        assertEquals(sent, DissolveStartPayload.CODEC.decode(buf));
    }

    @Test
    void noPayloadGoesOutForAFullyOccludedPosition() {
        // A 3 × 3 × 3 stone cube encloses POS on all six sides, so no payload is sent; clearing
        // the block above opens one face and one fade arrives.
        run("fill -1 9 -1 1 11 1 stone");
        DissolveNetworking.sendStart(host.world, POS, state("dirt"), 5);
        assertTrue(fades().isEmpty());
        run("fill 0 11 0 0 11 0 air");
        DissolveNetworking.sendStart(host.world, POS, state("dirt"), 5);
        assertEquals(1, fades().size());
    }

    @Test
    void aNewerPayloadReplacesTheFadeWhichIsPrunedTwoTicksAfterItsDuration() {
        send(10);
        // The second payload at time 3 replaces the first and keeps POS as the only entry.
        host.world.time = 3;
        send(10);
        assertEquals(1, fades().size());
        assertEquals(3, fades().get(POS).startTime);
        // Started at 3 with duration 10: at time 15 (3 + 10 + 2) the fade is kept, and at 16 it is
        // pruned during the frame.
        host.world.time = 15;
        host.frame(0.0F);
        assertEquals(1, fades().size());
        host.world.time = 16;
        host.frame(0.0F);
        assertTrue(fades().isEmpty());
    }

    @Test
    void theOverlayDrawsEachFaceWithTheFadeProgressAsAlphaAndShadedBrightness() {
        // Stone at (1, 11, 0) sits above POS's east edge and darkens two corners of the top face.
        run("fill 1 11 0 1 11 0 stone");
        send(10);
        // At time 0 with partial tick 0 the fade has no progress yet, so nothing is drawn.
        host.frame(0.0F);
        assertTrue(host.drawn.isEmpty());

        host.frame(0.5F);
        assertEquals(6, host.drawn.size());
        for (ExampleHost.Drawn quad : host.drawn) {
            assertSame(ModRenderLayers.DISSOLVE, quad.layer());
            // A partial tick of 0.5 over 10 ticks gives progress 0.05, used as alpha; y 2.0 is
            // POS's y of 10 minus the camera's y of 8.
            assertEquals(0.05F, quad.alpha(), 1e-6F);
            assertEquals(2.0, quad.matrixEntry().y, 1e-9);
        }
        // Faces come down, up, north, south, west, east; the stone above the east edge shades the top.
        assertArrayEquals(new float[]{0.5F, 0.5F, 0.5F, 0.5F}, host.drawn.get(0).brightness(), 1e-6F);
        float[] top = host.drawn.get(1).brightness().clone();
        // Sorted so the check does not depend on which corners face the stone.
        Arrays.sort(top);
        assertArrayEquals(new float[]{0.85F, 0.85F, 1.0F, 1.0F}, top, 1e-6F);
        assertArrayEquals(new float[]{0.8F, 0.8F, 0.8F, 0.8F}, host.drawn.get(2).brightness(), 1e-6F);
        assertArrayEquals(new float[]{0.5F, 8.0F, 0.5F}, class_310.method_1551().method_62887()
                .method_62947(ModShaders.DISSOLVE_PROGRAM_KEY).method_34582("CameraPos").values);
    }
}
