// Stand-in for Minecraft's WorldRenderer (class_761): packed light, block light in bits 4-7 and sky light in
// bits 20-23. There is no light engine: full sky light outside opaque blocks, none inside, no block light.
package net.minecraft;

public class class_761 {
    public static int method_23794(class_1920 world, class_2338 pos) {
        int skyLight = world.method_8320(pos).method_26225() ? 0 : 15;
        int blockLight = 0;
        return skyLight << 20 | blockLight << 4;
    }
}
