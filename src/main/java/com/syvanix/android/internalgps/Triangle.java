package com.syvanix.android.internalgps;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The green mountain of phase 5. Its top sits at the bottom-left corner of the "Mtn" label, which
 * the renderer draws at pixel (300, 385) of a 480 by 640 screen.
 */
public class Triangle {

    private static final float[] COLOR = { 0.3f, 0.8f, 0.3f, 1f };

    /**
     * The apex comes first; the base is 0.1 below it and 0.12 wide. Moving the apex means moving
     * the label as well.
     */
    private final FloatBuffer mVertices = TriangleLine.floatBuffer(new float[] {
            -0.23f, 0.25f, 0f,
            -0.29f, 0.15f, 0f,
            -0.17f, 0.15f, 0f });

    public void draw(GL10 gl) {
        TriangleLine.drawUntextured(gl, mVertices, COLOR, GL10.GL_TRIANGLES, 3);
    }
}
