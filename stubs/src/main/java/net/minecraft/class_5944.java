// Stand-in for Minecraft's ShaderProgram (class_5944): its uniforms by name.
package net.minecraft;

import java.util.Map;

public class class_5944 {
    private final Map<String, class_284> uniforms;

    class_5944(Map<String, class_284> uniforms) {
        this.uniforms = uniforms;
    }

    public class_284 method_34582(String name) {
        return uniforms.get(name);
    }
}
