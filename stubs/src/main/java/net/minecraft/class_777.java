// Stand-in for Minecraft's BakedQuad (class_777): 4 vertices of 8 ints, x y z as float bits in the first three.
package net.minecraft;

public class class_777 {
    private final int[] vertexData;

    public class_777(int[] vertexData) {
        this.vertexData = vertexData;
    }

    public int[] method_3357() {
        return vertexData;
    }
}
