package com.melledex.spread.client;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1087;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_284;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5819;
import net.minecraft.class_5944;
import net.minecraft.class_761;
import net.minecraft.class_777;

/**
 * Renders the target state's model in the {@link ModRenderLayers#DISSOLVE} layer
 * for every position with a dissolve in progress, passing the fade progress as
 * the vertex alpha.
 */
public final class DissolveRenderer {
    private static final float DIFFUSE_UP = 1.0f;
    private static final float DIFFUSE_DOWN = 0.5f;
    private static final float DIFFUSE_NORTH_SOUTH = 0.8f;
    private static final float DIFFUSE_EAST_WEST = 0.6f;
    /**
     * Passed as the red, green and blue multiplier for every quad, so overlay colours are always
     * scaled to 90%.
     */
    private static final float BASE_TINT = 0.9f;
    /**
     * The two directions lying in each face's plane. All six faces are listed, so the lookup in
     * drawModel always finds an entry.
     */
    private static final Map<class_2350, class_2350[]> FACE_TANGENTS = new EnumMap<class_2350, class_2350[]>(class_2350.class);
    /**
     * Shared across frames. It is reseeded before every quad query, so no random state carries
     * between faces or blocks.
     */
    private static final class_5819 RANDOM = class_5819.method_43047();
    /**
     * Ints per vertex in quad data. Position is held in the first three, as raw float bits.
     */
    private static final int VERTEX_STRIDE = 8;
    private static final int VERTICES_PER_QUAD = 4;

    static {
        FACE_TANGENTS.put(class_2350.field_11033, new class_2350[]{class_2350.field_11034, class_2350.field_11035});
        FACE_TANGENTS.put(class_2350.field_11036, new class_2350[]{class_2350.field_11034, class_2350.field_11035});
        FACE_TANGENTS.put(class_2350.field_11039, new class_2350[]{class_2350.field_11036, class_2350.field_11035});
        FACE_TANGENTS.put(class_2350.field_11034, new class_2350[]{class_2350.field_11036, class_2350.field_11035});
        FACE_TANGENTS.put(class_2350.field_11043, new class_2350[]{class_2350.field_11034, class_2350.field_11036});
        FACE_TANGENTS.put(class_2350.field_11035, new class_2350[]{class_2350.field_11034, class_2350.field_11036});
    }

    private DissolveRenderer() {
    }

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(DissolveRenderer::render);
    }

    private static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return;
        }
        long worldTime = client.field_1687.method_8510();
        // Pruned before the emptiness check, so finished fades stop costing a frame as soon as
        // they expire.
        DissolveOverlayManager.prune(worldTime);

        Map<class_2338, DissolveOverlayManager.Entry> active = DissolveOverlayManager.active();
        if (active.isEmpty()) {
            return;
        }
        class_4597 consumers = context.consumers();
        if (consumers == null) {
            return;
        }

        class_243 cameraPos = context.camera().method_19326();
        // Feed the dissolve shader the render camera's world position.
        class_5944 dissolveProgram = client.method_62887()
                .method_62947(ModShaders.DISSOLVE_PROGRAM_KEY);
        // If the program or its CameraPos uniform is unavailable, the uniform is simply not
        // updated and drawing still goes ahead.
        if (dissolveProgram != null) {
            class_284 cameraPosUniform = dissolveProgram.method_34582("CameraPos");
            if (cameraPosUniform != null) {
                cameraPosUniform.method_1249((float) cameraPos.field_1352, (float) cameraPos.field_1351, (float) cameraPos.field_1350);
            }
        }
        class_4587 matrices = context.matrixStack();
        float tickDelta = context.tickCounter().method_60637(true);
        // One buffer for every overlay block this frame.
        class_4588 buffer = consumers.getBuffer(ModRenderLayers.DISSOLVE);

        for (Map.Entry<class_2338, DissolveOverlayManager.Entry> mapEntry : active.entrySet()) {
            class_2338 pos = mapEntry.getKey();
            DissolveOverlayManager.Entry entry = mapEntry.getValue();
            // Adding tickDelta smooths the fade between ticks. For example, start 100, world time
            // 105, delta 0.5 and duration 20 give 5.5 / 20 = 0.275.
            float elapsed = worldTime - entry.startTime + tickDelta;
            float progress = Math.max(0.0f, Math.min(1.0f, elapsed / entry.durationTicks));
            // A fade whose start lies ahead of the world clock has zero progress and is not drawn.
            if (progress <= 0.0f) {
                continue;
            }
            class_2680 targetState = entry.targetState;
            class_1087 model = client.method_1541().method_3349(targetState);
            int light = getBestLight(client.field_1687, pos);

            // Pushed and popped per block so each translation is relative to the camera and does
            // not accumulate across positions.
            matrices.method_22903();
            matrices.method_22904(pos.method_10263() - cameraPos.field_1352, pos.method_10264() - cameraPos.field_1351, pos.method_10260() - cameraPos.field_1350);
            drawModel(buffer, matrices.method_23760(), model, targetState, pos, progress, light, client.field_1687);
            matrices.method_22909();
        }
    }

    /**
     * Lighting for the dissolve quad: the light of the block above if that block
     * doesn't occlude, otherwise the brightest of the block itself and its other
     * neighbours.
     */
    private static int getBestLight(class_1937 world, class_2338 pos) {
        class_2338 above = pos.method_10084();
        class_2680 aboveState = world.method_8320(above);
        if (!DissolveRenderer.isOccluding(aboveState)) {
            return class_761.method_23794(world, above);
        }
        class_2338[] fallbackPositions = new class_2338[]{pos.method_10095(), pos.method_10072(), pos.method_10078(), pos.method_10067(), pos.method_10074()};
        int bestLight = class_761.method_23794(world, pos);
        int bestLevel = DissolveRenderer.lightLevel(bestLight);
        for (class_2338 candidate : fallbackPositions) {
            int candidateLight = class_761.method_23794(world, candidate);
            int candidateLevel = DissolveRenderer.lightLevel(candidateLight);
            // Strictly greater, so on a tie the block's own light, which is checked first, is
            // kept.
            if (candidateLevel <= bestLevel) continue;
            bestLevel = candidateLevel;
            bestLight = candidateLight;
        }
        return bestLight;
    }

    private static boolean isOccluding(class_2680 state) {
        // Air never counts as occluding, whatever the second check says.
        return !state.method_26215() && state.method_26225();
    }

    private static int lightLevel(int packedLight) {
        // Block light sits in bits 4-7 and sky light in bits 20-23. For example, 0x00F00050 gives
        // block 5 and sky 15, so the level is 15.
        int blockLight = packedLight >> 4 & 0xF;
        int skyLight = packedLight >> 20 & 0xF;
        return Math.max(blockLight, skyLight);
    }

    /**
     * Samples ambient occlusion in the layer just outside the face. Returns a 2x2
     * grid of AO factors for the face's corners, indexed along its two tangent
     * axes (axis1, axis2), so the consumer can interpolate across the face.
     */
    private static float[][] cornerAOGrid(class_1937 world, class_2338 pos, class_2350 face, class_2350 axis1, class_2350 axis2) {
        class_2338 facePos = pos.method_10093(face);
        float[][] grid = new float[2][2];
        for (int i = 0; i < 2; ++i) {
            // Index 0 samples on the opposite side of the tangent and index 1 along it. grid[0][0]
            // is therefore the corner at u = 0, v = 0.
            class_2350 dir1 = i == 0 ? axis1.method_10153() : axis1;
            for (int j = 0; j < 2; ++j) {
                class_2350 dir2 = j == 0 ? axis2.method_10153() : axis2;
                class_2338 side1Pos = facePos.method_10093(dir1);
                class_2338 side2Pos = facePos.method_10093(dir2);
                class_2338 cornerPos = side1Pos.method_10093(dir2);
                boolean side1Occludes = DissolveRenderer.isOccluding(world.method_8320(side1Pos));
                boolean side2Occludes = DissolveRenderer.isOccluding(world.method_8320(side2Pos));
                boolean cornerOccludes = DissolveRenderer.isOccluding(world.method_8320(cornerPos));
                grid[i][j] = DissolveRenderer.calculateAO(side1Occludes, side2Occludes, cornerOccludes);
            }
        }
        return grid;
    }

    /** Bilinear sample of the corner AO grid at face-local (u, v). */
    private static float bilinearAO(float[][] grid, float u, float v) {
        // Example: grid[0][0] = 0.5 with the other corners at 1 and u = v = 0.5 gives bottom 0.75,
        // top 1, result 0.875.
        float bottom = grid[0][0] * (1.0f - u) + grid[1][0] * u;
        float top = grid[0][1] * (1.0f - u) + grid[1][1] * u;
        return bottom * (1.0f - v) + top * v;
    }

    private static float calculateAO(boolean side1, boolean side2, boolean corner) {
        // Two occluding sides hide the corner block, so the corner's own state is ignored and the
        // darkest value is used.
        if (side1 && side2) {
            return 0.5f;
        }
        int occludedCount = (side1 ? 1 : 0) + (side2 ? 1 : 0) + (corner ? 1 : 0);
        // Each occluder takes off 0.15 until the floor of 0.5. Three occluders give the same value
        // as the two-sides case.
        return switch (occludedCount) {
            case 0 -> 1.0f;
            case 1 -> 0.85f;
            case 2 -> 0.7f;
            default -> 0.5f;
        };
    }

    private static float diffuseFor(class_2350 face) {
        // Covers every enum constant, so no default branch is needed.
        return switch (face) {
            case field_11036 -> DIFFUSE_UP;
            case field_11033 -> DIFFUSE_DOWN;
            case field_11043, field_11035 -> DIFFUSE_NORTH_SOUTH;
            case field_11034, field_11039 -> DIFFUSE_EAST_WEST;
        };
    }

    /** Reads one position component of a quad vertex, stored as raw float bits. */
    private static float vertexPosComponent(int[] vertexData, int vertexIndex, int component) {
        // Index is vertex * 8 + component. For example, the y of vertex 2 is element 17.
        return Float.intBitsToFloat(vertexData[vertexIndex * VERTEX_STRIDE + component]);
    }

    /** Project a (x, y, z) block-local position onto a face axis (X, Y, or Z). */
    private static float axisCoordinate(class_2350 axis, float x, float y, float z) {
        return switch (axis.method_10166()) {
            case field_11048 -> x;
            case field_11052 -> y;
            case field_11051 -> z;
        };
    }

    private static float clamp01(float v) {
        return Math.max(0.0f, Math.min(1.0f, v));
    }

    /**
     * Per-vertex brightness for one quad: each vertex position is projected onto
     * the face's two tangent axes, that (u, v) samples the AO grid via
     * {@link #bilinearAO}, and the result is scaled by the face's diffuse shade.
     */
    private static float[] vertexBrightnesses(class_777 quad, class_2350 axis1, class_2350 axis2, float[][] cornerAOGrid, float diffuse) {
        int[] vertexData = quad.method_3357();
        float[] brightnesses = new float[VERTICES_PER_QUAD];
        for (int v = 0; v < VERTICES_PER_QUAD; ++v) {
            float x = DissolveRenderer.vertexPosComponent(vertexData, v, 0);
            float y = DissolveRenderer.vertexPosComponent(vertexData, v, 1);
            float z = DissolveRenderer.vertexPosComponent(vertexData, v, 2);
            // Clamped because model vertices may extend past the unit block, which would push the
            // bilinear sample off the grid.
            float u = DissolveRenderer.clamp01(DissolveRenderer.axisCoordinate(axis1, x, y, z));
            float w = DissolveRenderer.clamp01(DissolveRenderer.axisCoordinate(axis2, x, y, z));
            float ao = DissolveRenderer.bilinearAO(cornerAOGrid, u, w);
            brightnesses[v] = diffuse * ao;
        }
        return brightnesses;
    }

    private static void drawModel(class_4588 buffer, class_4587.class_4665 matrixEntry, class_1087 model, class_2680 state, class_2338 pos, float progress, int light, class_1937 world) {
        // Seed the model's random from the state and position so multi-variant
        // models pick the same quads as the placed block.
        long seed = state.method_26190(pos);
        // All four vertices share one light value. Only brightness varies across a quad.
        int[] lights = {light, light, light, light};
        for (class_2350 face : class_2350.values()) {
            // Reseeded for every face so each query starts from the same state, matching the
            // variant the world draws.
            RANDOM.method_43052(seed);
            List<class_777> quads = model.method_4707(state, face, RANDOM);
            // Faces with no quads skip the six neighbour lookups of AO sampling.
            if (quads.isEmpty()) {
                continue;
            }
            class_2350[] tangents = FACE_TANGENTS.get(face);
            class_2350 axis1 = tangents[0];
            class_2350 axis2 = tangents[1];
            float diffuse = DissolveRenderer.diffuseFor(face);
            // Sample AO once per face and share the grid between all its quads.
            float[][] aoGrid = cornerAOGrid(world, pos, face, axis1, axis2);
            for (class_777 quad : quads) {
                float[] brightnesses = vertexBrightnesses(quad, axis1, axis2, aoGrid, diffuse);
                buffer.method_22920(matrixEntry, quad, brightnesses, BASE_TINT, BASE_TINT, BASE_TINT, progress, lights, class_4608.field_21444, true);
            }
        }
        // Reseeded again so the unculled quads use the same random state as the faces.
        RANDOM.method_43052(seed);
        List<class_777> noCullQuads = model.method_4707(state, null, RANDOM);
        // No-cull quads have no face of their own, so they get flat brightness.
        float[] flatBrightness = {1.0f, 1.0f, 1.0f, 1.0f};
        for (class_777 quad : noCullQuads) {
            buffer.method_22920(matrixEntry, quad, flatBrightness, BASE_TINT, BASE_TINT, BASE_TINT, progress, lights, class_4608.field_21444, true);
        }
    }
}
