// Stand-in for Minecraft's BlockPos (class_2338): block coordinates, their neighbours and their packet codec.
package net.minecraft;

public class class_2338 extends class_2382 {
    /**
     * Writes the three coordinates one by one, where the game's codec packs the position into a
     * single long.
     */
    public static final class_9139<class_9129, class_2338> field_48404 = class_9139.method_56436(
            class_9135.field_48550, class_2338::method_10263,
            class_9135.field_48550, class_2338::method_10264,
            class_9135.field_48550, class_2338::method_10260,
            class_2338::new);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338 method_10062() {
        return this;
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    public class_2338 method_10093(class_2350 direction) {
        return method_10069(direction.offsetX, direction.offsetY, direction.offsetZ);
    }

    public class_2338 method_10084() {
        return method_10093(class_2350.field_11036);
    }

    public class_2338 method_10074() {
        return method_10093(class_2350.field_11033);
    }

    public class_2338 method_10095() {
        return method_10093(class_2350.field_11043);
    }

    public class_2338 method_10072() {
        return method_10093(class_2350.field_11035);
    }

    public class_2338 method_10078() {
        return method_10093(class_2350.field_11034);
    }

    public class_2338 method_10067() {
        return method_10093(class_2350.field_11039);
    }
}
