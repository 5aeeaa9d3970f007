// Stand-in for Minecraft's MatrixStack (class_4587): a stack of translations.
package net.minecraft;

import java.util.ArrayDeque;

/**
 * Keeps only summed translations, with no rotation or scaling, unlike Minecraft's stack of full
 * matrices.
 */
public class class_4587 {
    private final ArrayDeque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(0, 0, 0));
    }

    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(top.x, top.y, top.z));
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_22904(double x, double y, double z) {
        class_4665 top = stack.pop();
        stack.push(new class_4665(top.x + x, top.y + y, top.z + z));
    }

    public class_4665 method_23760() {
        return stack.peek();
    }

    public static final class class_4665 {
        public final double x;
        public final double y;
        public final double z;

        class_4665(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
