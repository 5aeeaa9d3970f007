// Stand-in for Minecraft's Defines (class_10149): shader defines; only the empty set is used.
package net.minecraft;

public record class_10149() {
    public static final class_10149 field_53930 = new class_10149();
}
