package com.syvanix.android.internalgps;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A circle outline of 720 points that starts at its top, where phase 4's route starts, and draws
 * in as the point count grows.
 */
public class ZCircle {

    static final int POINTS = 720;
    private static final double RADIUS = 0.425;

    private final FloatBuffer mVertices;
    private final float[] mColor;
    /**
     * Starts at 0, so nothing is drawn before the first setPointsNum.
     */
    private int mPointsNum;

    public ZCircle(int color) {
        float[] coords = new float[POINTS * 3];
        for (int i = 0; i < POINTS; i++) {
            // The last point meets the first, so all 720 close the circle.
            double angle = Math.PI / 2 + 2 * Math.PI * i / (POINTS - 1);
            coords[3 * i] = (float) (RADIUS * Math.cos(angle));
            coords[3 * i + 1] = (float) (RADIUS * Math.sin(angle));
        }
        mVertices = TriangleLine.floatBuffer(coords);
        mColor = TriangleLine.color(color);
    }

    /** Only the first n points are drawn; there are no more than 720. */
    public void setPointsNum(int n) {
        // GL_LINE_STRIP needs at least two points before anything shows.
        mPointsNum = Math.min(n, POINTS);
    }

    public void draw(GL10 gl) {
        TriangleLine.drawUntextured(gl, mVertices, mColor, GL10.GL_LINE_STRIP, mPointsNum);
    }
}
