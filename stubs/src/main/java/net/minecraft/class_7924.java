// Stand-in for Minecraft's RegistryKeys (class_7924).
package net.minecraft;

public interface class_7924 {
    class_5321<class_2378<class_2248>> field_41254 = new class_5321<>(class_2960.method_60655("minecraft", "root"), class_2960.method_60655("minecraft", "block"));
}
