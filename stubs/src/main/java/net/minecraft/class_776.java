// Stand-in for Minecraft's BlockRenderManager (class_776): every non-air state gets a unit cube model, one
// quad a face and none unculled.
package net.minecraft;

import java.util.List;

public class class_776 {
    public class_1087 method_3349(class_2680 state) {
        return (quadState, face, random) -> face == null || state.method_26215() ? List.of() : List.of(cubeFace(face));
    }

    private static class_777 cubeFace(class_2350 face) {
        int[] data = new int[32];
        int axis = face.method_10166().ordinal();
        float side = face.offsetX + face.offsetY + face.offsetZ > 0 ? 1.0F : 0.0F;
        int[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int vertex = 0; vertex < 4; vertex++) {
            float[] pos = new float[3];
            pos[axis] = side;
            pos[(axis + 1) % 3] = corners[vertex][0];
            pos[(axis + 2) % 3] = corners[vertex][1];
            for (int c = 0; c < 3; c++) {
                data[vertex * 8 + c] = Float.floatToIntBits(pos[c]);
            }
        }
        return new class_777(data);
    }
}
