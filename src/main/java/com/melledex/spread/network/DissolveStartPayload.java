/*
 * Carries a position, an int block-state id and a duration in ticks from server to client under
 * the spread:dissolve_start id.
 */
package com.melledex.spread.network;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;

public record DissolveStartPayload(net.minecraft.class_2338 pos, int targetStateId, int durationTicks) implements class_8710 {

    public static final class_8710.class_9154<DissolveStartPayload> ID =
        new class_8710.class_9154<>(
            net.minecraft.class_2960.method_60655("spread", "dissolve_start")
        );

    /**
     * Writes the fields in declared order (position, then state id, then duration) and rebuilds
     * the record through its constructor, so reordering them breaks decoding on the receiving
     * side.
     */
    public static final net.minecraft.class_9139<class_9129, DissolveStartPayload> CODEC =
        net.minecraft.class_9139.method_56436(
            net.minecraft.class_2338.field_48404,
            DissolveStartPayload::pos,
            class_9135.field_48550,
            DissolveStartPayload::targetStateId,
            class_9135.field_48550,
            DissolveStartPayload::durationTicks,
            DissolveStartPayload::new
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
