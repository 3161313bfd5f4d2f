/*
 * Mirrors each float matrix operation in Java: a call first goes to the wrapped GL, then the same
 * operation is applied with android.opengl.Matrix to the top of the MatrixStack chosen by the last
 * glMatrixMode. mStacks holds one stack per mode, indexed by the mode's offset from GL_MODELVIEW,
 * and each starts at identity as GL's own stacks do. Push and pop copy whole 16-float arrays, so
 * getMatrix can hand out a snapshot of any mode at any time. The copy stays in step with GL only
 * while every matrix call made on the context goes through this object.
 */
package com.syvanix.android.internalgps;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands every GL call on to the wrapped GL and keeps a copy of the model-view, projection and
 * texture matrix stacks, so that Projector can read the current matrices back without asking GL.
 */
public class MatrixTrackingGL implements GL10 {

    /**
     * The context every call is handed to; each override calls it before changing the copy, so a
     * GL call that throws leaves the copy as it was.
     */
    private final GL10 mgl;
    /**
     * Indexes 0, 1 and 2 match GL_MODELVIEW, GL_PROJECTION and GL_TEXTURE, whose constants are
     * consecutive; glMatrixMode and getMatrix subtract GL_MODELVIEW to pick one.
     */
    private final MatrixStack[] mStacks = { new MatrixStack(), new MatrixStack(), new MatrixStack() };
    /**
     * Starts on the model-view stack because GL's initial matrix mode is GL_MODELVIEW.
     */
    private MatrixStack mCurrent = mStacks[0];
    /**
     * Scratch result for multiply: Matrix.multiplyMM gives undefined results when its result array
     * overlaps an input, so the product is built here and then copied into top.
     */
    private final float[] mProduct = new float[16];
    /**
     * Scratch right-hand matrix for the FloatBuffer, frustum and ortho calls; its contents matter
     * only within one call.
     */
    private final float[] mOperand = new float[16];

    /** One matrix mode's current matrix and the copies that glPushMatrix saved. */
    private static class MatrixStack {
        /**
         * Not final because glPopMatrix replaces it with the array that glPushMatrix saved.
         */
        float[] top = new float[16];
        /**
         * Newest copy first; its size is the number of pushes minus pops made in this mode.
         */
        final ArrayDeque<float[]> saved = new ArrayDeque<float[]>();

        /**
         * A fresh stack holds identity with nothing saved, as GL's stacks do when a context is
         * created.
         */
        MatrixStack() {
            Matrix.setIdentityM(top, 0);
        }
    }

    /**
     * Throws ClassCastException if gl is not a GL10.
     */
    public MatrixTrackingGL(GL gl) {
        mgl = (GL10) gl;
    }

    /** Copies the current matrix of mode (GL_MODELVIEW, GL_PROJECTION or GL_TEXTURE) into m. */
    public void getMatrix(int mode, float[] m, int offset) {
        // Example: mode GL_PROJECTION gives index 1; any other mode value indexes out of range and
        // throws ArrayIndexOutOfBoundsException. Copying keeps callers from editing the tracked
        // matrix through m.
        System.arraycopy(mStacks[mode - GL_MODELVIEW].top, 0, m, offset, 16);
    }

    /**
     * Post-multiplies the current top by the column-major matrix at m[offset], so top becomes top
     * × m, the same order GL uses for glMultMatrixf, glOrthof and glFrustumf.
     */
    private void multiply(float[] m, int offset) {
        Matrix.multiplyMM(mProduct, 0, mCurrent.top, 0, m, offset);
        System.arraycopy(mProduct, 0, mCurrent.top, 0, 16);
    }

    public void glMatrixMode(int mode) {
        mgl.glMatrixMode(mode);
        // A mode outside the three matrix modes makes this index throw, after the call has already
        // gone to GL.
        mCurrent = mStacks[mode - GL_MODELVIEW];
    }

    public void glLoadIdentity() {
        mgl.glLoadIdentity();
        Matrix.setIdentityM(mCurrent.top, 0);
    }

    public void glLoadMatrixf(float[] m, int offset) {
        mgl.glLoadMatrixf(m, offset);
        // The values are copied, so later edits to the caller's array don't reach the tracked
        // matrix.
        System.arraycopy(m, offset, mCurrent.top, 0, 16);
    }

    public void glLoadMatrixf(FloatBuffer m) {
        mgl.glLoadMatrixf(m);
        // duplicate() reads through a second position, so the caller's buffer position is not
        // moved; get fills all 16 floats from the current position and throws
        // BufferUnderflowException if fewer remain.
        m.duplicate().get(mCurrent.top);
    }

    public void glMultMatrixf(float[] m, int offset) {
        mgl.glMultMatrixf(m, offset);
        multiply(m, offset);
    }

    public void glMultMatrixf(FloatBuffer m) {
        mgl.glMultMatrixf(m);
        // Read into mOperand first because multiply works on arrays.
        m.duplicate().get(mOperand);
        multiply(mOperand, 0);
    }

    public void glTranslatef(float x, float y, float z) {
        mgl.glTranslatef(x, y, z);
        // translateM post-multiplies top in place by a translation, as glTranslatef does; e.g.
        // from identity, translating by (2, 3, 0) leaves top[12] = 2 and top[13] = 3.
        Matrix.translateM(mCurrent.top, 0, x, y, z);
    }

    public void glScalef(float x, float y, float z) {
        mgl.glScalef(x, y, z);
        // scaleM multiplies the first three columns of top by x, y and z in place, which equals
        // top × scale.
        Matrix.scaleM(mCurrent.top, 0, x, y, z);
    }

    public void glRotatef(float angle, float x, float y, float z) {
        mgl.glRotatef(angle, x, y, z);
        // rotateM takes the angle in degrees, as glRotatef does, builds the rotation about axis
        // (x, y, z) and post-multiplies top by it.
        Matrix.rotateM(mCurrent.top, 0, angle, x, y, z);
    }

    public void glPushMatrix() {
        mgl.glPushMatrix();
        // A clone is saved because the in-place operations above keep writing into top; saving
        // that same array would let them change the saved copy too.
        mCurrent.saved.push(mCurrent.top.clone());
    }

    public void glPopMatrix() {
        mgl.glPopMatrix();
        // ArrayDeque.pop throws NoSuchElementException if nothing was pushed in this mode, after
        // the call has already reached GL.
        mCurrent.top = mCurrent.saved.pop();
    }

    public void glFrustumf(float left, float right, float bottom, float top, float near, float far) {
        mgl.glFrustumf(left, right, bottom, top, near, far);
        // frustumM builds the same perspective matrix that GL builds from these bounds, and
        // multiply applies it to top.
        Matrix.frustumM(mOperand, 0, left, right, bottom, top, near, far);
        multiply(mOperand, 0);
    }

    public void glOrthof(float left, float right, float bottom, float top, float near, float far) {
        mgl.glOrthof(left, right, bottom, top, near, far);
        // Example: after glLoadIdentity, glOrthof(0, w, 0, h, 0, 1) leaves top equal to orthoM's
        // matrix, which maps x = 0 to −1 and x = w to +1.
        Matrix.orthoM(mOperand, 0, left, right, bottom, top, near, far);
        multiply(mOperand, 0);
    }

    // The calls below change no matrix and are handed on as they are.
    public void glActiveTexture(int a) { mgl.glActiveTexture(a); }
    public void glAlphaFunc(int a, float b) { mgl.glAlphaFunc(a, b); }
    public void glAlphaFuncx(int a, int b) { mgl.glAlphaFuncx(a, b); }
    public void glBindTexture(int a, int b) { mgl.glBindTexture(a, b); }
    public void glBlendFunc(int a, int b) { mgl.glBlendFunc(a, b); }
    public void glClear(int a) { mgl.glClear(a); }
    public void glClearColor(float a, float b, float c, float d) { mgl.glClearColor(a, b, c, d); }
    public void glClearColorx(int a, int b, int c, int d) { mgl.glClearColorx(a, b, c, d); }
    public void glClearDepthf(float a) { mgl.glClearDepthf(a); }
    public void glClearDepthx(int a) { mgl.glClearDepthx(a); }
    public void glClearStencil(int a) { mgl.glClearStencil(a); }
    public void glClientActiveTexture(int a) { mgl.glClientActiveTexture(a); }
    public void glColor4f(float a, float b, float c, float d) { mgl.glColor4f(a, b, c, d); }
    public void glColor4x(int a, int b, int c, int d) { mgl.glColor4x(a, b, c, d); }
    public void glColorMask(boolean a, boolean b, boolean c, boolean d) { mgl.glColorMask(a, b, c, d); }
    public void glColorPointer(int a, int b, int c, Buffer d) { mgl.glColorPointer(a, b, c, d); }
    public void glCompressedTexImage2D(int a, int b, int c, int d, int e, int f, int g, Buffer h) { mgl.glCompressedTexImage2D(a, b, c, d, e, f, g, h); }
    public void glCompressedTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) { mgl.glCompressedTexSubImage2D(a, b, c, d, e, f, g, h, i); }
    public void glCopyTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h) { mgl.glCopyTexImage2D(a, b, c, d, e, f, g, h); }
    public void glCopyTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h) { mgl.glCopyTexSubImage2D(a, b, c, d, e, f, g, h); }
    public void glCullFace(int a) { mgl.glCullFace(a); }
    public void glDeleteTextures(int a, int[] b, int c) { mgl.glDeleteTextures(a, b, c); }
    public void glDeleteTextures(int a, IntBuffer b) { mgl.glDeleteTextures(a, b); }
    public void glDepthFunc(int a) { mgl.glDepthFunc(a); }
    public void glDepthMask(boolean a) { mgl.glDepthMask(a); }
    public void glDepthRangef(float a, float b) { mgl.glDepthRangef(a, b); }
    public void glDepthRangex(int a, int b) { mgl.glDepthRangex(a, b); }
    public void glDisable(int a) { mgl.glDisable(a); }
    public void glDisableClientState(int a) { mgl.glDisableClientState(a); }
    public void glDrawArrays(int a, int b, int c) { mgl.glDrawArrays(a, b, c); }
    public void glDrawElements(int a, int b, int c, Buffer d) { mgl.glDrawElements(a, b, c, d); }
    public void glEnable(int a) { mgl.glEnable(a); }
    public void glEnableClientState(int a) { mgl.glEnableClientState(a); }
    public void glFinish() { mgl.glFinish(); }
    public void glFlush() { mgl.glFlush(); }
    public void glFogf(int a, float b) { mgl.glFogf(a, b); }
    public void glFogfv(int a, float[] b, int c) { mgl.glFogfv(a, b, c); }
    public void glFogfv(int a, FloatBuffer b) { mgl.glFogfv(a, b); }
    public void glFogx(int a, int b) { mgl.glFogx(a, b); }
    public void glFogxv(int a, int[] b, int c) { mgl.glFogxv(a, b, c); }
    public void glFogxv(int a, IntBuffer b) { mgl.glFogxv(a, b); }
    public void glFrontFace(int a) { mgl.glFrontFace(a); }
    public void glFrustumx(int a, int b, int c, int d, int e, int f) { mgl.glFrustumx(a, b, c, d, e, f); }
    public void glGenTextures(int a, int[] b, int c) { mgl.glGenTextures(a, b, c); }
    public void glGenTextures(int a, IntBuffer b) { mgl.glGenTextures(a, b); }
    public int glGetError() { return mgl.glGetError(); }
    public void glGetIntegerv(int a, int[] b, int c) { mgl.glGetIntegerv(a, b, c); }
    public void glGetIntegerv(int a, IntBuffer b) { mgl.glGetIntegerv(a, b); }
    public String glGetString(int a) { return mgl.glGetString(a); }
    public void glHint(int a, int b) { mgl.glHint(a, b); }
    public void glLightModelf(int a, float b) { mgl.glLightModelf(a, b); }
    public void glLightModelfv(int a, float[] b, int c) { mgl.glLightModelfv(a, b, c); }
    public void glLightModelfv(int a, FloatBuffer b) { mgl.glLightModelfv(a, b); }
    public void glLightModelx(int a, int b) { mgl.glLightModelx(a, b); }
    public void glLightModelxv(int a, int[] b, int c) { mgl.glLightModelxv(a, b, c); }
    public void glLightModelxv(int a, IntBuffer b) { mgl.glLightModelxv(a, b); }
    public void glLightf(int a, int b, float c) { mgl.glLightf(a, b, c); }
    public void glLightfv(int a, int b, float[] c, int d) { mgl.glLightfv(a, b, c, d); }
    public void glLightfv(int a, int b, FloatBuffer c) { mgl.glLightfv(a, b, c); }
    public void glLightx(int a, int b, int c) { mgl.glLightx(a, b, c); }
    public void glLightxv(int a, int b, int[] c, int d) { mgl.glLightxv(a, b, c, d); }
    public void glLightxv(int a, int b, IntBuffer c) { mgl.glLightxv(a, b, c); }
    public void glLineWidth(float a) { mgl.glLineWidth(a); }
    public void glLineWidthx(int a) { mgl.glLineWidthx(a); }
    public void glLoadMatrixx(int[] a, int b) { mgl.glLoadMatrixx(a, b); }
    public void glLoadMatrixx(IntBuffer a) { mgl.glLoadMatrixx(a); }
    public void glLogicOp(int a) { mgl.glLogicOp(a); }
    public void glMaterialf(int a, int b, float c) { mgl.glMaterialf(a, b, c); }
    public void glMaterialfv(int a, int b, float[] c, int d) { mgl.glMaterialfv(a, b, c, d); }
    public void glMaterialfv(int a, int b, FloatBuffer c) { mgl.glMaterialfv(a, b, c); }
    public void glMaterialx(int a, int b, int c) { mgl.glMaterialx(a, b, c); }
    public void glMaterialxv(int a, int b, int[] c, int d) { mgl.glMaterialxv(a, b, c, d); }
    public void glMaterialxv(int a, int b, IntBuffer c) { mgl.glMaterialxv(a, b, c); }
    public void glMultMatrixx(int[] a, int b) { mgl.glMultMatrixx(a, b); }
    public void glMultMatrixx(IntBuffer a) { mgl.glMultMatrixx(a); }
    public void glMultiTexCoord4f(int a, float b, float c, float d, float e) { mgl.glMultiTexCoord4f(a, b, c, d, e); }
    public void glMultiTexCoord4x(int a, int b, int c, int d, int e) { mgl.glMultiTexCoord4x(a, b, c, d, e); }
    public void glNormal3f(float a, float b, float c) { mgl.glNormal3f(a, b, c); }
    public void glNormal3x(int a, int b, int c) { mgl.glNormal3x(a, b, c); }
    public void glNormalPointer(int a, int b, Buffer c) { mgl.glNormalPointer(a, b, c); }
    public void glOrthox(int a, int b, int c, int d, int e, int f) { mgl.glOrthox(a, b, c, d, e, f); }
    public void glPixelStorei(int a, int b) { mgl.glPixelStorei(a, b); }
    public void glPointSize(float a) { mgl.glPointSize(a); }
    public void glPointSizex(int a) { mgl.glPointSizex(a); }
    public void glPolygonOffset(float a, float b) { mgl.glPolygonOffset(a, b); }
    public void glPolygonOffsetx(int a, int b) { mgl.glPolygonOffsetx(a, b); }
    public void glReadPixels(int a, int b, int c, int d, int e, int f, Buffer g) { mgl.glReadPixels(a, b, c, d, e, f, g); }
    public void glRotatex(int a, int b, int c, int d) { mgl.glRotatex(a, b, c, d); }
    public void glSampleCoverage(float a, boolean b) { mgl.glSampleCoverage(a, b); }
    public void glSampleCoveragex(int a, boolean b) { mgl.glSampleCoveragex(a, b); }
    public void glScalex(int a, int b, int c) { mgl.glScalex(a, b, c); }
    public void glScissor(int a, int b, int c, int d) { mgl.glScissor(a, b, c, d); }
    public void glShadeModel(int a) { mgl.glShadeModel(a); }
    public void glStencilFunc(int a, int b, int c) { mgl.glStencilFunc(a, b, c); }
    public void glStencilMask(int a) { mgl.glStencilMask(a); }
    public void glStencilOp(int a, int b, int c) { mgl.glStencilOp(a, b, c); }
    public void glTexCoordPointer(int a, int b, int c, Buffer d) { mgl.glTexCoordPointer(a, b, c, d); }
    public void glTexEnvf(int a, int b, float c) { mgl.glTexEnvf(a, b, c); }
    public void glTexEnvfv(int a, int b, float[] c, int d) { mgl.glTexEnvfv(a, b, c, d); }
    public void glTexEnvfv(int a, int b, FloatBuffer c) { mgl.glTexEnvfv(a, b, c); }
    public void glTexEnvx(int a, int b, int c) { mgl.glTexEnvx(a, b, c); }
    public void glTexEnvxv(int a, int b, int[] c, int d) { mgl.glTexEnvxv(a, b, c, d); }
    public void glTexEnvxv(int a, int b, IntBuffer c) { mgl.glTexEnvxv(a, b, c); }
    public void glTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) { mgl.glTexImage2D(a, b, c, d, e, f, g, h, i); }
    public void glTexParameterf(int a, int b, float c) { mgl.glTexParameterf(a, b, c); }
    public void glTexParameterx(int a, int b, int c) { mgl.glTexParameterx(a, b, c); }
    public void glTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) { mgl.glTexSubImage2D(a, b, c, d, e, f, g, h, i); }
    public void glTranslatex(int a, int b, int c) { mgl.glTranslatex(a, b, c); }
    public void glVertexPointer(int a, int b, int c, Buffer d) { mgl.glVertexPointer(a, b, c, d); }
    /**
     * The viewport is not kept here; Projector gets it separately through setCurrentView.
     */
    public void glViewport(int a, int b, int c, int d) { mgl.glViewport(a, b, c, d); }
}
