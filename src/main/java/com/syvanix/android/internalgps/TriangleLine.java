package com.syvanix.android.internalgps;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One line segment between two x, y, z points. The renderers translate and scale before each
 * draw. The static helpers also serve the other untextured shapes.
 */
public class TriangleLine {

    /** Colours 1, 2 and 3 as red, green, blue, alpha: white, yellow and red. */
    private static final float[][] COLORS = {
            { 1f, 1f, 1f, 1f },
            { 1f, 0.85f, 0.2f, 1f },
            { 1f, 0.3f, 0.3f, 1f } };

    private final FloatBuffer mVertices;
    private final float[] mColor;
    private final int mWidth;

    public TriangleLine(float[] coords, int color, int width) {
        mVertices = floatBuffer(coords);
        mColor = color(color);
        mWidth = width;
    }

    public void draw(GL10 gl) {
        // Line width is global GL state, so every line sets its own width before it draws.
        gl.glLineWidth(mWidth);
        drawUntextured(gl, mVertices, mColor, GL10.GL_LINES, 2);
    }

    static float[] color(int color) {
        // Colours run from 1 to 3; 0 or 4 throws. The shared array is returned, so changing it
        // changes every shape that uses that colour.
        return COLORS[color - 1];
    }

    static FloatBuffer floatBuffer(float[] values) {
        // GL reads vertex data from direct buffers in native byte order, 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is put back to 0 because GL reads from the buffer's current position.
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Draws count x, y, z vertices in one colour. The renderer leaves texturing on for the labels,
     * so it is turned off for this draw and back on after it.
     */
    static void drawUntextured(GL10 gl, FloatBuffer vertices, float[] color, int mode, int count) {
        // Texturing and the texture coordinate array are both turned off. If the coordinate array
        // stayed on, it would be read for these vertices too.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glColor4f(color[0], color[1], color[2], color[3]);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawArrays(mode, 0, count);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
}
