package com.melledex.spread.client;

import com.melledex.spread.network.DissolveStartPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

/**
 * Holds the live dissolve animations driven by {@link DissolveStartPayload}:
 * which state to render at each position and when its fade started.
 */
public final class DissolveOverlayManager {
    private static final float SPEED_MULTIPLIER = 4f;
    /**
     * Keyed by position, so a second payload for the same block replaces its running fade rather
     * than adding another. Concurrent because the render hook iterates and prunes it.
     */
    private static final Map<class_2338, Entry> ACTIVE = new ConcurrentHashMap<>();

    private DissolveOverlayManager() {
    }

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(DissolveStartPayload.ID, (payload, context) -> {
            // Resolve the target state from its raw id.
            class_2680 target = class_2248.method_9531(payload.targetStateId());

            // Time the fade from the client world's own clock.
            class_310 client = class_310.method_1551();
            // With no client world loaded the fade is timed from 0. The next prune then sees a
            // large elapsed time and drops it.
            long startTime = client.field_1687 != null ? client.field_1687.method_8510() : 0L;

            // The write is deferred to the client thread. A payload landing on a position already
            // fading restarts that fade.
            context.client().execute(() -> ACTIVE.put(payload.pos().method_10062(),
                    new Entry(target, startTime, payload.durationTicks())));
        });
    }

    /** Drop animations that have finished. */
    public static void prune(long worldTime) {
        // Entries survive two ticks past their duration. For example, startTime 100 and
        // durationTicks 20 are removed once worldTime reaches 123.
        ACTIVE.entrySet().removeIf(e -> worldTime - e.getValue().startTime > e.getValue().durationTicks + 2L);
    }

    /**
     * Returns the live map, not a copy. Callers see later puts and removals and can modify it.
     */
    public static Map<class_2338, Entry> active() {
        return ACTIVE;
    }

    /**
     * Immutable snapshot of one fade. Each new payload replaces the whole entry.
     */
    public static final class Entry {
        public final class_2680 targetState;
        public final long startTime;
        public final int durationTicks;

        private Entry(class_2680 targetState, long startTime, int durationTicks) {
            this.targetState = targetState;
            this.startTime = startTime;
            this.durationTicks = durationTicks;
        }
    }
}
