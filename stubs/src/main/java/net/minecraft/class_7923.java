// Stand-in for Minecraft's Registries (class_7923): the block registry, defaulting to air.
package net.minecraft;

public class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>() {
        @Override
        public class_2960 method_10221(class_2248 block) {
            return block.id;
        }

        @Override
        public class_6880<class_2248> method_47983(class_2248 block) {
            return block.tags::contains;
        }

        @Override
        public class_2248 method_10223(class_2960 id) {
            // Reading air first registers every block.
            class_2248 air = class_2246.field_10124;
            return class_2248.BY_ID.getOrDefault(id, air);
        }
    };
}
