/*
 * One GL program per filter. The vertex shader turns the camera's external texture to portrait and
 * can mirror it. The fragment shader can smooth the skin around one face, then multiplies each
 * colour by the filter's matrix. init() must run with a current GL context before draw(), and
 * release() needs that context too.
 */
package com.velvitra.filter.core;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Draws the camera's OES texture through a 3x3 colour matrix, smoothing the face when asked. */
public class BaseFilter {

    // The landscape sensor frame turned for portrait, as FaceDataStore maps the faces: viewport
    // point (u, v), v upward, samples the camera at (1 - v, u), the first coordinate mirrored
    // when asked.
    private static final String VERTEX = "attribute vec2 aPos; uniform mat4 uTex; uniform float uMirror;"
            + " varying vec2 vTex; void main() { gl_Position = vec4(aPos, 0.0, 1.0);"
            + " vec2 p = aPos * 0.5 + 0.5; vec2 t = vec2(1.0 - p.y, p.x); if (uMirror > 0.5) t.x = 1.0 - t.x;"
            + " vTex = (uTex * vec4(t, 0.0, 1.0)).xy; }";

    // Beauty: inside uFace, a 5x5 mean weighted by colour likeness, so edges stay sharp.
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float; uniform samplerExternalOES uTexture; uniform mat3 uColor;"
            + " uniform float uBeauty; uniform float uStep; uniform vec3 uFace; uniform vec2 uView;"
            + " varying vec2 vTex; void main() { vec3 c = texture2D(uTexture, vTex).rgb;"
            + " vec2 d = (gl_FragCoord.xy / uView - uFace.xy) * vec2(1.0, uView.y / uView.x);"
            + " float k = uFace.z > 0.0 ? uBeauty * (1.0 - smoothstep(uFace.z * 0.7, uFace.z, length(d))) : 0.0;"
            + " if (k > 0.0) { vec3 sum = vec3(0.0); float n = 0.0;"
            + " for (int i = -2; i <= 2; i++) { for (int j = -2; j <= 2; j++) {"
            + " vec3 s = texture2D(uTexture, vTex + vec2(float(i), float(j)) * uStep).rgb;"
            + " float w = 1.0 - min(distance(s, c) * 4.0, 1.0); sum += s * w; n += w; } }"
            + " c = mix(c, sum / n, k * 0.8); }"
            + " gl_FragColor = vec4(clamp(uColor * c, 0.0, 1.0), 1.0); }";

    // Full-viewport quad as a triangle strip.
    private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});

    /**
     * Column-major 3x3 from FilterFactory, uploaded untransposed.
     */
    private final float[] colorMatrix;
    private int program;

    BaseFilter(float[] colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    public void init() {
        // Throws IllegalStateException with the compile log when a shader fails to compile.
        program = buildProgram(VERTEX, FRAGMENT);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }

    // step: beauty sample spacing in texture units; face: {x, y, radius} in viewport units, y up.
    public void draw(int texture, float[] texMatrix, boolean mirror, boolean beauty, float step,
                     float[] face, int w, int h) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        // texMatrix is applied to the already turned coordinate in the vertex shader.
        GLES20.glUniformMatrix4fv(location("uTex"), 1, false, texMatrix, 0);
        GLES20.glUniformMatrix3fv(location("uColor"), 1, false, colorMatrix, 0);
        // With mirroring on, the viewport's bottom-left corner samples camera point (0, 0) instead
        // of (1, 0).
        GLES20.glUniform1f(location("uMirror"), mirror ? 1f : 0f);
        // In the shader, a neighbour's weight falls to zero at a colour distance of 0.25. The
        // centre sample always weighs 1, so the mean never divides by zero, and the result is
        // mixed in at no more than 80%.
        GLES20.glUniform1f(location("uBeauty"), beauty ? 1f : 0f);
        GLES20.glUniform1f(location("uStep"), step);
        // A face z at or below 0 turns smoothing off. Inside the face, strength is full up to 0.7
        // of the radius and fades to zero at the radius, with distances scaled so the circle stays
        // round on a tall viewport.
        GLES20.glUniform3fv(location("uFace"), 1, face, 0);
        // w x h must be the viewport size, because gl_FragCoord is divided by it.
        GLES20.glUniform2f(location("uView"), w, h);
        drawQuad(program);
    }

    private int location(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * Public and static; it needs only a current GL context.
     */
    public static int buildProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        attach(program, GLES20.GL_VERTEX_SHADER, vertex);
        attach(program, GLES20.GL_FRAGMENT_SHADER, fragment);
        GLES20.glLinkProgram(program);
        return program;
    }

    private static void attach(int program, int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0);
        if (ok[0] == 0) {
            throw new IllegalStateException(GLES20.glGetShaderInfoLog(shader));
        }
        GLES20.glAttachShader(program, shader);
        // Freed with the program.
        GLES20.glDeleteShader(shader);
    }

    public static void drawQuad(int program) {
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        // put() in QUAD's initializer left the position at 8, so it is rewound before GL reads the
        // buffer.
        QUAD.position(0);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
