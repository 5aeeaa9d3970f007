/*
 * Defines the single static render layer that DissolveRenderer asks a buffer from each frame. It
 * is built once, when the class loads, from ModShaders' program key.
 */
package com.melledex.spread.client;

import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4668;

/**
 * Render layer for the dissolve overlay: the dissolve shader program with the
 * block atlas and the dissolve noise texture bound.
 */
public final class ModRenderLayers {
    private static final class_2960 NOISE_TEXTURE = class_2960.method_60655("spread", "textures/misc/dissolve_noise.png");

    private ModRenderLayers() {
    }

    /**
     * The vertex format is the same constant used in ModShaders' program key, so the two must
     * change together. The block atlas is bound before the noise texture, which sets their texture
     * slot order.
     */
    public static final class_1921 DISSOLVE = class_1921.method_24049("spread_dissolve", class_290.field_1590, class_293.class_5596.field_27382, 256, false, true, class_1921.class_4688.method_23598().method_34578(new class_4668.class_5942(ModShaders.DISSOLVE_PROGRAM_KEY)).method_34577(class_4668.class_5940.method_34560().method_34563(class_1059.field_5275, false, false).method_34563(NOISE_TEXTURE, false, false).method_34562()).method_23615(class_4668.field_21370).method_23603(class_4668.field_21345).method_23608(class_4668.field_21383).method_23607(class_1921.field_21353).method_23616(class_4668.field_21350).method_23617(false));
}
