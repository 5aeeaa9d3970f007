// Stand-in for Minecraft's GlUniform (class_284): keeps the values last set.
package net.minecraft;

public class class_284 {
    public float[] values = new float[0];

    public void method_1249(float x, float y, float z) {
        values = new float[]{x, y, z};
    }
}
