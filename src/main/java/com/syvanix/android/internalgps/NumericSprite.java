/*
 * Renders the digits 0 to 9 once into an alpha-only 256 by 64 texture, then builds any number from
 * those ten labels. initialize must run before width or draw, and each draw wraps all its digits
 * in a single beginDrawing and endDrawing pair.
 */
package com.syvanix.android.internalgps;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a whole number, left to right, from the ten digit labels of its own LabelMaker.
 */
public class NumericSprite {

    private final LabelMaker mLabelMaker = new LabelMaker(false, 256, 64);
    private final int[] mDigits = new int[10];
    /**
     * Empty until setValue is called, so width() returns 0 and draw places nothing.
     */
    private String mText = "";

    public void initialize(GL10 gl, Paint paint) {
        mLabelMaker.initialize(gl);
        mLabelMaker.beginAdding(gl);
        for (int digit = 0; digit < 10; digit++) {
            // mDigits[d] holds the label id of digit d.
            mDigits[digit] = mLabelMaker.add(gl, Integer.toString(digit), paint);
        }
        mLabelMaker.endAdding(gl);
    }

    public void shutdown(GL10 gl) {
        mLabelMaker.shutdown(gl);
    }

    public void setValue(int value) {
        mText = Integer.toString(value);
    }

    /** The width in pixels of the number last set. */
    public float width() {
        float width = 0;
        for (int i = 0; i < mText.length(); i++) {
            // charAt minus '0' turns a digit character into its index; the '-' of a negative value
            // gives −3 and throws ArrayIndexOutOfBoundsException.
            width += mLabelMaker.getWidth(mDigits[mText.charAt(i) - '0']);
        }
        return width;
    }

    public void draw(GL10 gl, float x, float y, float viewWidth, float viewHeight) {
        mLabelMaker.beginDrawing(gl, viewWidth, viewHeight);
        for (int i = 0; i < mText.length(); i++) {
            int id = mDigits[mText.charAt(i) - '0'];
            mLabelMaker.draw(gl, x, y, id);
            // Each digit starts where the previous one ends; e.g. for 42 the 2 is drawn at x plus
            // the width of the 4.
            x += mLabelMaker.getWidth(id);
        }
        mLabelMaker.endDrawing(gl);
    }
}
