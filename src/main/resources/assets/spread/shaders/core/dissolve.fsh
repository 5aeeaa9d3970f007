#version 150

uniform sampler2D Sampler0;
uniform sampler2D Sampler1;

in vec4 vertexColor;
in vec2 texCoord0;
in vec3 worldPos;

out vec4 fragColor;

void main() {
    vec4 color = texture(Sampler0, texCoord0);
    float noise = texture(Sampler1, fract(worldPos.xz + worldPos.y * 0.5)).r;
    if (noise > vertexColor.a) {
        discard;
    }
    fragColor = vec4(color.rgb * vertexColor.rgb, color.a);
}
