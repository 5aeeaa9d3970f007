/*
 * Tells clients near a block to start dissolving it toward a target state over a given number of
 * ticks. register sets up the server-to-client payload type, and sendStart then sends one
 * DissolveStartPayload to each player tracking the position, skipping enclosed blocks.
 */
package com.melledex.spread.network;

import com.melledex.spread.util.OcclusionUtil;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2248;

public final class DissolveNetworking {

    private DissolveNetworking() {}

    public static void register() {
        PayloadTypeRegistry.playS2C().register(DissolveStartPayload.ID, DissolveStartPayload.CODEC);
    }

    public static void sendStart(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, net.minecraft.class_2680 targetState, int durationTicks) {
        // A block covered on every side sends no packet to anyone.
        if (OcclusionUtil.isFullyOccluded(world, pos)) {
            return;
        }

        int stateId = class_2248.method_9507(targetState);
        DissolveStartPayload payload = new DissolveStartPayload(pos.method_10062(), stateId, durationTicks);

        for (net.minecraft.class_3222 player : PlayerLookup.tracking(world, pos)) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
