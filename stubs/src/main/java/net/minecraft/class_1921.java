// Stand-in for Minecraft's RenderLayer (class_1921): a named layer holding its render phases.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1921 extends class_4668 {
    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    public static class_4687 method_24049(String name, class_293 vertexFormat, class_293.class_5596 drawMode, int bufferSize, boolean hasCrumbling, boolean translucent, class_4688 phases) {
        // Keeps only the name and phases, dropping format, draw mode, buffer size and both flags,
        // which the game uses to set up and draw the layer.
        return new class_4687(name, phases);
    }

    public static final class class_4687 extends class_1921 {
        private final class_4688 phases;

        private class_4687(String name, class_4688 phases) {
            super(name);
            this.phases = phases;
        }
    }

    public static final class class_4688 {
        private final List<class_4668> phases;

        private class_4688(List<class_4668> phases) {
            this.phases = phases;
        }

        public static class_4689 method_23598() {
            return new class_4689();
        }

        public static class class_4689 {
            private final List<class_4668> phases = new ArrayList<>();

            /**
             * Appends, so setting the same kind of phase twice keeps both, where the game's
             * builder replaces the earlier one.
             */
            private class_4689 add(class_4668 phase) {
                phases.add(phase);
                return this;
            }

            public class_4689 method_34578(class_4668.class_5942 program) {
                return add(program);
            }

            public class_4689 method_34577(class_4668.class_5939 texture) {
                return add(texture);
            }

            public class_4689 method_23615(class_4668.class_4685 transparency) {
                return add(transparency);
            }

            public class_4689 method_23603(class_4668.class_4671 cull) {
                return add(cull);
            }

            public class_4689 method_23608(class_4668.class_4676 lightmap) {
                return add(lightmap);
            }

            public class_4689 method_23607(class_4668.class_4675 layering) {
                return add(layering);
            }

            public class_4689 method_23616(class_4668.class_4686 writeMask) {
                return add(writeMask);
            }

            public class_4688 method_23617(boolean affectsOutline) {
                // affectsOutline is ignored here.
                return new class_4688(List.copyOf(phases));
            }
        }
    }
}
