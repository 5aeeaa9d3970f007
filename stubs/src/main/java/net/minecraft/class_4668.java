// Stand-in for Minecraft's RenderPhase (class_4668): render state pieces as plain value objects.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Render phases here carry no begin or end actions; the texture builder keeps only ids, dropping
 * the blur and mipmap flags Minecraft stores for each texture.
 */
public abstract class class_4668 {
    public static final class_4685 field_21370 = new class_4685();
    public static final class_4671 field_21345 = new class_4671();
    public static final class_4676 field_21383 = new class_4676();
    public static final class_4675 field_21353 = new class_4675();
    public static final class_4686 field_21350 = new class_4686();

    public static class class_4671 extends class_4668 {
    }

    public static class class_4675 extends class_4668 {
    }

    public static class class_4676 extends class_4668 {
    }

    public static class class_4685 extends class_4668 {
    }

    public static class class_4686 extends class_4668 {
    }

    public static class class_5942 extends class_4668 {
        private final class_10156 program;

        public class_5942(class_10156 program) {
            this.program = program;
        }
    }

    public static class class_5939 extends class_4668 {
    }

    /** Textures bind as Sampler0, Sampler1, ... in the order they were added. */
    public static class class_5940 extends class_5939 {
        private final List<class_2960> textures;

        private class_5940(List<class_2960> textures) {
            this.textures = textures;
        }

        public static class_5941 method_34560() {
            return new class_5941();
        }

        public static final class class_5941 {
            private final List<class_2960> textures = new ArrayList<>();

            public class_5941 method_34563(class_2960 id, boolean blur, boolean mipmap) {
                textures.add(id);
                return this;
            }

            public class_5940 method_34562() {
                return new class_5940(List.copyOf(textures));
            }
        }
    }
}
