// Stand-in for Minecraft's Blocks (class_2246): the handful of blocks this stand-in game registers.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", 0.0F, "replaceable");

    static {
        // Unlike Minecraft's Blocks, these get no fields; the constructor files each by id.
        new class_2248("stone", 1.5F, "solid");
        new class_2248("dirt", 0.5F, "solid soil");
        new class_2248("bedrock", -1.0F, "solid");
        new class_2248("obsidian", 50.0F, "solid");
        new class_2248("water", 100.0F, "replaceable fluid");
        new class_2248("chest", 2.5F, "entity");
        new class_2248("short_grass", 0.0F, "replaceable plant");
        new class_2248("dandelion", 0.0F, "plant", class_3481.field_15480, class_3481.field_20339);
        new class_2248("oak_leaves", 0.2F, "", class_3481.field_15503);
        new class_2248("oak_sapling", 0.0F, "plant", class_3481.field_15462);
    }
}
