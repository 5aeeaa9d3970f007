/*
 * Static helpers that emit particles and sounds at positions; Colony.tickPending calls breakEffect
 * after every successful write and breakSound on 15% of them.
 */
package com.melledex.spread.colony;

import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

public final class SpreadEffects {
    private SpreadEffects() {
    }

    /**
     * Emits 16 particles during an active pulse and 8 otherwise, just above the node.
     */
    public static void pulseNode(class_3218 world, class_2338 node, class_2680 state, boolean activePulse) {
        double x = node.method_10263() + 0.5;
        double y = node.method_10264() + 1.05;
        double z = node.method_10260() + 0.5;
        world.method_65096(
                new class_2388(class_2398.field_11217, state),
                x,
                y,
                z,
                activePulse ? 16 : 8,
                0.24,
                0.24,
                0.24,
                0.018
        );
    }

    /**
     * Uses the sound values of brokenState's method_26231 group, with the pitch taken from
     * method_10599 and lowered to 85%.
     */
    public static void breakSound(class_3218 world, class_2338 pos, class_2680 brokenState) {
        class_2498 soundGroup = brokenState.method_26231();
        float pitch = soundGroup.method_10599() * 0.85F;
        world.method_8396(null, pos, soundGroup.method_10595(), class_3419.field_15245, soundGroup.method_10597(), pitch);
    }

    /**
     * Uses a count of 32 particles at the centre of pos, offset +0.5 on each axis, with a 0.3
     * spread per axis.
     */
    public static void breakEffect(class_3218 world, class_2338 pos, class_2680 brokenState) {
        world.method_65096(
                new class_2388(class_2398.field_11217, brokenState),
                pos.method_10263() + 0.5,
                pos.method_10264() + 0.5,
                pos.method_10260() + 0.5,
                32,
                0.3,
                0.3,
                0.3,
                0.05
        );
    }
}
