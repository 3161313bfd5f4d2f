package com.syvanix.android.internalgps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps text labels in one strikeWidth by strikeHeight texture. Labels are added row by row
 * between beginAdding and endAdding, and drawn in screen pixels, with the origin at the bottom
 * left, between beginDrawing and endDrawing. Without full colour the texture holds only alpha,
 * and the labels are drawn in white.
 */
public class LabelMaker {

    /**
     * When false the bitmap is ALPHA_8 and only coverage is kept; the colour comes from glColor4f
     * in beginDrawing.
     */
    private final boolean mFullColor;
    private final int mStrikeWidth;
    private final int mStrikeHeight;
    private final ArrayList<Label> mLabels = new ArrayList<Label>();
    private int mTextureID;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Next free pixel in the current row (mU) and the top of that row (mV), both in bitmap pixels
     * from the top left.
     */
    private int mU;
    private int mV;
    /**
     * Height of the tallest label in the current row, so that the next row starts below all of
     * them.
     */
    private int mRowHeight;

    /** A label's size in pixels, its quad from (0, 0) and the quad's place in the texture. */
    private static class Label {
        final float width;
        final float height;
        final FloatBuffer vertices;
        final FloatBuffer texCoords;

        Label(float width, float height, float u0, float v0, float u1, float v1) {
            this.width = width;
            this.height = height;
            // Triangle strip order: bottom left, bottom right, top left, top right, with y growing
            // upward.
            vertices = TriangleLine.floatBuffer(new float[] {
                    0, 0, width, 0, 0, height, width, height });
            // Bitmap rows run top down while the quad's y runs up, so the quad's bottom takes v1
            // and its top takes v0; swapping them draws the text upside down.
            texCoords = TriangleLine.floatBuffer(new float[] { u0, v1, u1, v1, u0, v0, u1, v0 });
        }
    }

    public LabelMaker(boolean fullColor, int strikeWidth, int strikeHeight) {
        mFullColor = fullColor;
        mStrikeWidth = strikeWidth;
        mStrikeHeight = strikeHeight;
    }

    public void initialize(GL10 gl) {
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        mTextureID = textures[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
        // The minifying filter must not use mipmaps, since only level 0 is ever uploaded.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Clamping keeps linear filtering at a label on the texture edge from sampling the
        // opposite edge.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    }

    public void shutdown(GL10 gl) {
        gl.glDeleteTextures(1, new int[] { mTextureID }, 0);
    }

    public void beginAdding(GL10 gl) {
        mLabels.clear();
        mU = 0;
        mV = 0;
        mRowHeight = 0;
        // A new bitmap each time, so labels added before an earlier beginAdding are gone and their
        // ids are no longer valid.
        mBitmap = Bitmap.createBitmap(mStrikeWidth, mStrikeHeight,
                mFullColor ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ALPHA_8);
        mCanvas = new Canvas(mBitmap);
    }

    /**
     * Draws text at the next free place, on a new row when this one is full, and returns the
     * label's id. Throws IllegalArgumentException when the texture has no room left for it.
     */
    public int add(GL10 gl, String text, Paint paint) {
        // Paint gives the ascent as a negative distance above the baseline. Rounding both parts up
        // keeps every glyph inside: ascent -11.2 and descent 2.9 give 12 + 3 = 15 pixels.
        int ascent = (int) Math.ceil(-paint.ascent());
        int height = ascent + (int) Math.ceil(paint.descent());
        int width = (int) Math.ceil(paint.measureText(text));
        if (mU + width > mStrikeWidth) {
            mU = 0;
            mV += mRowHeight;
            mRowHeight = 0;
        }
        // Checked after any wrap. A label wider than the texture can never fit, even on an empty
        // row.
        if (width > mStrikeWidth || mV + height > mStrikeHeight) {
            throw new IllegalArgumentException("No room left in the label texture for " + text);
        }
        // drawText places the baseline at y, so adding the ascent puts the top of the text at mV.
        mCanvas.drawText(text, mU, mV + ascent, paint);
        // Texture coordinates run from 0 to 1: at mU 64, a label 32 wide in a 256-wide strike gets
        // u0 0.25 and u1 0.375.
        mLabels.add(new Label(width, height, (float) mU / mStrikeWidth,
                (float) mV / mStrikeHeight, (float) (mU + width) / mStrikeWidth,
                (float) (mV + height) / mStrikeHeight));
        mU += width;
        mRowHeight = Math.max(mRowHeight, height);
        // The id is the index in mLabels; it stays valid until the next beginAdding.
        return mLabels.size() - 1;
    }

    public void endAdding(GL10 gl) {
        // texImage2D uploads to whichever texture is bound, so this one is bound first.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
        // After this, add must not be called again until beginAdding makes a new bitmap and
        // canvas.
        mBitmap.recycle();
        mBitmap = null;
        mCanvas = null;
    }

    public float getWidth(int labelID) {
        return mLabels.get(labelID).width;
    }

    public float getHeight(int labelID) {
        return mLabels.get(labelID).height;
    }

    /**
     * Sets a projection in pixels with the origin at the bottom left, and the texture, colour and
     * blending that the labels need. Depth testing is off while the labels are drawn.
     */
    public void beginDrawing(GL10 gl, float viewWidth, float viewHeight) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
        // With depth testing off, labels are drawn over everything already on screen whatever its
        // depth.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Both matrices are pushed so that endDrawing can pop back the caller's projection and
        // model view.
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // Near 0 and far 1 keep the labels, drawn at z 0, inside the clip volume.
        gl.glOrthof(0f, viewWidth, 0f, viewHeight, 0f, 1f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
    }

    /** Draws the label with its bottom-left corner at pixel (x, y). */
    public void draw(GL10 gl, float x, float y, int labelID) {
        Label label = mLabels.get(labelID);
        // The push and pop keep each label's translation from adding to the next one.
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0f);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, label.vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, label.texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }

    /** Puts back the matrices and the state that beginDrawing changed. */
    public void endDrawing(GL10 gl) {
        gl.glDisable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // The matrix mode is left at GL_MODELVIEW after the pops.
        gl.glPopMatrix();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPopMatrix();
    }
}
