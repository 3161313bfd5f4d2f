/*
 * Draws a black scene with a background square and, for phases 1 and 2, animates a route of
 * straight line segments that grow one after another. The eight segment objects are built once
 * when the GL surface is created. Each frame clears the screen, places a fixed camera three units
 * back, draws the square and then calls the pattern method for the current phase. The scale fields
 * carry each segment's growth from frame to frame: a segment grows by 0.01 per frame up to its
 * cap, and the next segment starts only once the previous scale sits exactly at its cap.
 */
package com.syvanix.android.internalgps;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLRenderer implements GLSurfaceView.Renderer  {

    private SquarePlain mSquareP;
    private TriangleLine mTriangle0;
    private TriangleLine mTriangle1;
    private TriangleLine mTriangle2;
    private TriangleLine mTriangle3;
    private TriangleLine mTriangle4;
    private TriangleLine mTriangle5;
    private TriangleLine mTriangle6;
    private TriangleLine mTriangle7;
    private Context context;
    /**
     * Set true at the end of the first frame drawn, whatever the scale fields hold at that moment,
     * and never reset in this class.
     */
    private boolean drawDone = false;

    private float mAngle;

    /**
     * Picks the pattern in onDrawFrame: 1 and 2 animate a route, 3 calls an empty method, and any
     * other value, including the default 0, draws only the square.
     */
    private int nPhase = 0;

    /**
     * Growth factors kept across frames and never reset here, so each pattern animates once per
     * renderer. scalef to scalef2 are shared by patterns 1 and 2, scalef3 is used only by pattern
     * 1, and scalef4 to scalef7 only by pattern 2.
     */
    private float scalef=0.0f, scalef1=0.0f, scalef2=0.0f, scalef3=0.0f,
                          scalef4=0.0f, scalef5=0.0f, scalef6=0.0f,
                          scalef7=0.0f;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set the background frame color
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Instantiate the background square and the line segments
        mSquareP = new SquarePlain();
        float[] vSq0 = {0.0f, 0.0f, 0.0f,
                        0.0f, -0.85f, 0.0f};
        mTriangle0 = new TriangleLine(vSq0,2,1);
        float[] vSq1 = {0.0f, 0.0f, 0.0f,
                        0.6f, 0.85f, 0.0f};
        mTriangle1 = new TriangleLine(vSq1,1,1);
        float[] vSq2 = {-0.6f, 0.0f, 0.0f,
                        0.0f, 0.0f, 0.0f};
        mTriangle2 = new TriangleLine(vSq2,2,1);
        float[] vSq3 = {0.0f, 0.0f, 0.0f,
                        0.6f, 0.85f, 0.0f};
        mTriangle3 = new TriangleLine(vSq3,1,1);

        float[] vTri4 = {0.0f, 0.0f, 0.0f,
                         0.6f, -0.4f, 0.0f};
        mTriangle4 = new TriangleLine(vTri4,2,1);
        float[] vSq5 = {0.0f, 0.0f, 0.0f,
                        0.19f, 0.68f, 0.0f};
        mTriangle5 = new TriangleLine(vSq5,2,1);
        float[] vSq6 = {0.0f, 0.0f, 0.0f,
                        -0.6f, 0.4f, 0.0f};
        mTriangle6 = new TriangleLine(vSq6,2,1);
        float[] vSq7 = {0.0f, 0.0f, 0.0f,
                        0.6f, 0.26f, 0.0f};
        mTriangle7 = new TriangleLine(vSq7,1,1);
    }

    public void setNPhase(int n){
        nPhase = n;
    }

    public void setContext(Context ctx){
        context = ctx;
    }

    public boolean getDrawDoneFlag(){
        return drawDone;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Redraw background color
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // Set GL_MODELVIEW transformation mode
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // The reset stops the translations and scales from the previous frame's pattern from
        // piling up.
        gl.glLoadIdentity();
        // Eye point at (0,0,-3) looking at (0,0,0)
        GLU.gluLookAt(gl, 0, 0, -3, 0f, 0f, 0f, 0f, 1.0f, 0.0f);

        // Draw background square
        mSquareP.draw(gl);

        switch(nPhase) {
            case 1:
                drawPattern1(gl);
                break;
            case 2:
                drawPattern2(gl);
                break;
            case 3:
                drawPattern3(gl);
                break;
            default:
                break;
        }

        // force draw done
        drawDone = true;
    }

    /**
     * Chains transforms so that each segment starts where the last one ended. Each glTranslatef is
     * measured in the current scaled units, and 1/scale then cancels the old scale before the next
     * one is applied. With scalef at 2, segment 0 runs from (0, 0.85) to (0, -0.85), and the
     * translate of -0.85 moves 1.7 down to that end. Segment 1 then reaches (0.6, 0), segment 2 at
     * scale 2 runs left to (-0.6, 0), and segment 3 returns to (0, 0.85).
     */
    public void drawPattern1(GL10 gl){
        scalef = scalef+0.01f;
        // Snapping from 1.9 to exactly 2.0 lets the exact == test below succeed, because
        // repeatedly adding 0.01 in float does not land exactly on 2.0. The segment grows for
        // about 190 frames and then jumps the last tenth.
        if(scalef>=1.9f) scalef = 2.0f;
        gl.glTranslatef(0.0f, 0.85f, 0.0f);
        gl.glScalef(scalef, scalef, scalef);
        mTriangle0.draw(gl);
        if(scalef==2.0f) {
            scalef1 = scalef1+0.01f;
            if(scalef1 >=1.0f) scalef1 =1.0f;
            gl.glTranslatef(0.0f, -0.85f, 0.0f);
            gl.glScalef(1/scalef, 1/scalef, 1/scalef);
            gl.glScalef(scalef1, scalef1, scalef1);
            mTriangle1.draw(gl);
        }

        if(scalef1==1.0f) {
            scalef2 = scalef2+0.01f;
            if(scalef2 >=1.9f) scalef2 =2.0f;
            gl.glTranslatef(0.6f, 0.85f, 0.0f);
            gl.glScalef(1/scalef1, 1/scalef1, 1/scalef1);
            gl.glScalef(scalef2, scalef2, scalef2);
            mTriangle2.draw(gl);
        }

        if(scalef2==2.0f) {
            scalef3 = scalef3+0.01f;
            if(scalef3 >=1.0f) scalef3 =1.0f;
            gl.glTranslatef(-0.6f, 0.0f, 0.0f);
            gl.glScalef(1/scalef2, 1/scalef2, 1/scalef2);
            gl.glScalef(scalef3, scalef3, scalef3);
            mTriangle3.draw(gl);
        }
    }

    /**
     * Repeats the first three steps of drawPattern1, then draws four segments in place of segment
     * 3. From (-0.6, 0), segment 4 at scale 1.7 ends at (0.42, -0.68), and segment 5 at scale 1
     * ends at (0.61, 0). Segment 6 at scale 1.7 ends at (-0.41, 0.68), and segment 7 at scale 0.69
     * ends near (0, 0.86).
     */
    public void drawPattern2(GL10 gl){
        scalef = scalef+0.01f;
        if(scalef>=1.9f) scalef = 2.0f;
        gl.glTranslatef(0.0f, 0.85f, 0.0f);
        gl.glScalef(scalef, scalef, scalef);
        mTriangle0.draw(gl);
        if(scalef==2.0f) {
            scalef1 = scalef1+0.01f;
            if(scalef1 >=1.0f) scalef1 =1.0f;
            gl.glTranslatef(0.0f, -0.85f, 0.0f);
            gl.glScalef(1/scalef, 1/scalef, 1/scalef);
            gl.glScalef(scalef1, scalef1, scalef1);
            mTriangle1.draw(gl);
        }

        if(scalef1==1.0f) {
            scalef2 = scalef2+0.01f;
            if(scalef2 >=1.9f) scalef2 =2.0f;
            gl.glTranslatef(0.6f, 0.85f, 0.0f);
            gl.glScalef(1/scalef1, 1/scalef1, 1/scalef1);
            gl.glScalef(scalef2, scalef2, scalef2);
            mTriangle2.draw(gl);
        }

        if(scalef2==2.0f) {
            scalef4 = scalef4+0.01f;
            // The cap is assigned from the same 1.70f literal that the next test compares against,
            // so the equality holds once this clamp has run.
            if(scalef4 >=1.70f) scalef4 =1.70f;
            gl.glTranslatef(-0.6f, 0.0f, 0.0f);
            gl.glScalef(1/scalef2, 1/scalef2, 1/scalef2);
            gl.glScalef(scalef4, scalef4, scalef4);
            mTriangle4.draw(gl);
        }

        if(scalef4==1.70f) {
            scalef5 = scalef5+0.01f;
            if(scalef5 >=1.0f) scalef5 =1.0f;
            gl.glTranslatef(0.60f, -0.4f, 0.0f);
            gl.glScalef(1/scalef4, 1/scalef4, 1/scalef4);
            gl.glScalef(scalef5, scalef5, scalef5);
            mTriangle5.draw(gl);
        }

        if(scalef5==1.0f) {
            scalef6 = scalef6+0.01f;
            if(scalef6 >=1.70f) scalef6 =1.70f;
            gl.glTranslatef(0.19f, 0.68f, 0.0f);
            gl.glScalef(1/scalef5, 1/scalef5, 1/scalef5);
            gl.glScalef(scalef6, scalef6, scalef6);
            mTriangle6.draw(gl);
        }

        if(scalef6==1.70f) {
            scalef7 = scalef7+0.01f;
            if(scalef7 >=0.69f) scalef7 =0.69f;
            gl.glTranslatef(-0.6f, 0.4f, 0.0f);
            gl.glScalef(1/scalef6, 1/scalef6, 1/scalef6);
            gl.glScalef(scalef7, scalef7, scalef7);
            mTriangle7.draw(gl);
        }
    }

    /**
     * Has no drawing calls, so phase 3 shows only the background square.
     */
    public void drawPattern3(GL10 gl){}


    /**
     * Height must be non-zero, or the float ratio becomes infinite or NaN. For a 1080 x 1920 view
     * the ratio is 0.5625, so at z = 0, three units from the eye, the frustum spans x within
     * ±0.5625 and y within ±1.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Adjust the viewing window
        gl.glViewport(0, 0, width, height);
        // Adjust objects position once the view is changed
        float ratio = (float) width / height;
        // Choose the calculate matrix - Projection Matrix
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Reset the matrix to do the subsequent calculations
        gl.glLoadIdentity();
        // The eye is 3 units from the origin. The near plane is 1, in front of the geometry at
        // z = 0, with its bounds a third as wide so that z = 0 shows as before.
        gl.glFrustumf(-ratio / 3, ratio / 3, -1.0f / 3, 1.0f / 3, 1.0f, 7.0f);
    }

    // The rotation angle is updated from touch moves in MyGLSurfaceView.java
    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }
}
