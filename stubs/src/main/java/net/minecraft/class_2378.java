// Stand-in for Minecraft's Registry (class_2378): ids and entries of registered values.
package net.minecraft;

public interface class_2378<T> {
    class_2960 method_10221(T value);

    class_6880<T> method_47983(T value);

    /** The value registered under id; a defaulted registry gives its default for an unknown id. */
    T method_10223(class_2960 id);
}
