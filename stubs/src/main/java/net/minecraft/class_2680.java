// Stand-in for Minecraft's BlockState (class_2680): the one state of a block, answering from its block's traits.
package net.minecraft;

/**
 * Answers from its block's trait strings; side solidity ignores world, position and side, unlike
 * Minecraft, which checks that face's shape.
 */
public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public class_3610 method_26227() {
        return new class_3610(!block.traits.contains("fluid"));
    }

    public boolean method_31709() {
        return block.traits.contains("entity");
    }

    public boolean method_45474() {
        return block.traits.contains("replaceable");
    }

    public boolean method_26184(class_4538 world, class_2338 pos) {
        return !block.traits.contains("plant") || world.method_8320(pos.method_10074()).block.traits.contains("soil");
    }

    public float method_26214(class_1922 world, class_2338 pos) {
        return block.hardness;
    }

    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) {
        return method_26225();
    }

    public boolean method_26225() {
        return block.traits.contains("solid");
    }

    public class_2498 method_26231() {
        return block.sounds;
    }

    public long method_26190(class_2338 pos) {
        return pos.hashCode();
    }
}
