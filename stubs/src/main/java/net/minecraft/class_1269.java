// Stand-in for Minecraft's ActionResult (class_1269): SUCCESS is accepted, FAIL is not.
package net.minecraft;

public interface class_1269 {
    class_1269 field_5812 = () -> true;
    class_1269 field_5814 = () -> false;

    boolean method_23665();
}
