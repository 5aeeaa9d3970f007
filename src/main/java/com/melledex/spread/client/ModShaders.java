package com.melledex.spread.client;

import net.minecraft.class_10149;
import net.minecraft.class_10156;
import net.minecraft.class_290;
import net.minecraft.class_2960;

/**
 * Shader program key for the dissolve shader, consumed by {@link ModRenderLayers}.
 */
public final class ModShaders {
    /**
     * Program "core/dissolve" in the "spread" namespace. Its vertex format must stay the same as
     * the DISSOLVE layer's.
     */
    public static final class_10156 DISSOLVE_PROGRAM_KEY = new class_10156(class_2960.method_60655("spread", "core/dissolve"), class_290.field_1590, class_10149.field_53930);

    private ModShaders() {
    }
}
