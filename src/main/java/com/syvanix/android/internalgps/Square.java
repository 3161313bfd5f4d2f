package com.syvanix.android.internalgps;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A filled square, drawn in blue, whose four x, y, z corners go around it in the order given.
 */
public class Square {

    private static final float[] COLOR = { 0.3f, 0.6f, 1f, 1f };

    private final float[] mCorners;
    private final FloatBuffer mVertices;

    public Square(float[] corners) {
        // The array is kept for getX and getY, but the buffer copies it, so later changes to it
        // move the corners that are read back but not the square that is drawn.
        mCorners = corners;
        mVertices = TriangleLine.floatBuffer(corners);
    }

    public void draw(GL10 gl) {
        TriangleLine.drawUntextured(gl, mVertices, COLOR, GL10.GL_TRIANGLE_FAN, 4);
    }

    public float getX(int corner) {
        // Three floats per corner: corner 2 starts at index 6.
        return mCorners[3 * corner];
    }

    public float getY(int corner) {
        return mCorners[3 * corner + 1];
    }
}
