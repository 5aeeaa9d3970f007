// Stand-in for Minecraft's OverlayTexture (class_4608).
package net.minecraft;

public class class_4608 {
    /** Packed overlay coordinates u 0, v 10: no overlay. */
    public static final int field_21444 = 10 << 16;
}
