/*
 * Reports whether every neighbour's face pointing back at a position passes the method_26206
 * check.
 */
package com.melledex.spread.util;

public final class OcclusionUtil {

    private OcclusionUtil() {}

    public static boolean isFullyOccluded(net.minecraft.class_3218 world, net.minecraft.class_2338 pos) {
        for (net.minecraft.class_2350 dir : net.minecraft.class_2350.values()) {
            final net.minecraft.class_2338 neighborPos = pos.method_10093(dir);
            final net.minecraft.class_2680 neighborState = world.method_8320(neighborPos);
            final net.minecraft.class_2350 faceTowardTarget = dir.method_10153();

            if (!neighborState.method_26206(world, neighborPos, faceTowardTarget)) {
                // One failing face is enough, so the loop stops at the first exposed side.
                return false;
            }
        }

        return true;
    }
}
