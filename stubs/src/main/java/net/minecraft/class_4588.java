// Stand-in for Minecraft's VertexConsumer (class_4588): takes the quads drawn.
package net.minecraft;

public interface class_4588 {
    void method_22920(class_4587.class_4665 matrixEntry, class_777 quad, float[] brightness, float red, float green, float blue, float alpha, int[] lights, int overlay, boolean useQuadColor);
}
