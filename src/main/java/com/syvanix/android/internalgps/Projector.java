package com.syvanix.android.internalgps;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

/**
 * Maps object coordinates to window coordinates with the viewport and the matrices that
 * MatrixTrackingGL held when getCurrentProjection and getCurrentModelView were last called.
 */
public class Projector {

    private final int[] mView = new int[4];
    private final float[] mProjection = new float[16];
    private final float[] mModelView = new float[16];

    /**
     * This must match the glViewport in use, or the projected points land in the wrong place.
     */
    public void setCurrentView(int x, int y, int width, int height) {
        mView[0] = x;
        mView[1] = y;
        mView[2] = width;
        mView[3] = height;
    }

    /**
     * gl must be the MatrixTrackingGL wrapper; any other GL10 throws ClassCastException.
     */
    public void getCurrentProjection(GL10 gl) {
        ((MatrixTrackingGL) gl).getMatrix(GL10.GL_PROJECTION, mProjection, 0);
    }

    public void getCurrentModelView(GL10 gl) {
        ((MatrixTrackingGL) gl).getMatrix(GL10.GL_MODELVIEW, mModelView, 0);
    }

    /** Writes the window x, y and z of the point at obj[objOffset] to win[winOffset]. */
    public void project(float[] obj, int objOffset, float[] win, int winOffset) {
        // win gets x, y and z. Window y grows upward from the bottom of the viewport, the same way
        // LabelMaker places labels.
        GLU.gluProject(obj[objOffset], obj[objOffset + 1], obj[objOffset + 2],
                mModelView, 0, mProjection, 0, mView, 0, win, winOffset);
    }
}
