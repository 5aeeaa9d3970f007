// Stand-in for Minecraft's ShaderLoader (class_10151): reads a program's definition
// assets/<namespace>/shaders/<path>.json from the classpath; its uniforms are the ones the file declares.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class class_10151 {
    private final Map<class_10156, class_5944> programs = new HashMap<>();

    public class_5944 method_62947(class_10156 key) {
        class_5944 program = programs.get(key);
        if (program != null) {
            return program;
        }
        String[] id = key.configId().toString().split(":", 2);
        InputStream in = class_10151.class.getClassLoader().getResourceAsStream("assets/" + id[0] + "/shaders/" + id[1] + ".json");
        if (in == null) {
            return null;
        }
        Map<String, class_284> uniforms = new HashMap<>();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonArray declared = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("uniforms");
            for (JsonElement uniform : declared != null ? declared : new JsonArray()) {
                // Only each uniform's name is read, and no shader source is compiled; the game
                // also reads each uniform's type, count and values.
                uniforms.put(uniform.getAsJsonObject().get("name").getAsString(), new class_284());
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        program = new class_5944(uniforms);
        programs.put(key, program);
        return program;
    }
}
