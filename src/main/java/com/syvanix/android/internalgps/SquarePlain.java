package com.syvanix.android.internalgps;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The plain dark grey background square that the segments are drawn over.
 */
public class SquarePlain {

    private static final float[] COLOR = { 0.2f, 0.2f, 0.2f, 1f };

    /**
     * Top left, bottom left, bottom right, top right, going counter-clockwise. With identity
     * matrices the fan from -1 to 1 fills the whole view.
     */
    private final FloatBuffer mVertices = TriangleLine.floatBuffer(new float[] {
            -1f,  1f, 0f,
            -1f, -1f, 0f,
             1f, -1f, 0f,
             1f,  1f, 0f });

    public void draw(GL10 gl) {
        TriangleLine.drawUntextured(gl, mVertices, COLOR, GL10.GL_TRIANGLE_FAN, 4);
    }
}
