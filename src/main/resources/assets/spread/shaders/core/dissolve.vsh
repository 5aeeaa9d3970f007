#version 150

in vec3 Position;
in vec4 Color;
in vec2 UV0;
in ivec2 UV2;
in vec3 Normal;

uniform sampler2D Sampler2;
uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
uniform vec3 CameraPos;

out vec4 vertexColor;
out vec2 texCoord0;
out vec3 worldPos;

void main() {
    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
    vertexColor = vec4(Color.rgb * texelFetch(Sampler2, UV2 / 16, 0).rgb, Color.a);
    texCoord0 = UV0;
    worldPos = Position + CameraPos;
}
