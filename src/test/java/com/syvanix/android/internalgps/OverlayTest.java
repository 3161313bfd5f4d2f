/*
 * Checks the matrices that label placement depends on. MatrixTrackingGL wraps a proxy GL that
 * draws nothing, and Projector reads its projection and model-view back to map model points to
 * window pixels. setUpView must run before project, and project re-reads both matrices each time,
 * so it sees any push, translate or LabelMaker change made in between. The last test checks that
 * LabelMaker refuses a label too wide for its texture.
 */
package com.syvanix.android.internalgps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.opengl.GLU;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The matrices that the labels are placed by, set as SpriteTextRenderer sets them. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    /**
     * The proxy answers 0 to calls that return int and null to all others, so glGetError reads as
     * no error. The matrices are read back through MatrixTrackingGL's getMatrix.
     */
    private final MatrixTrackingGL gl = new MatrixTrackingGL((GL) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] { GL10.class, GL.class },
            (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null));
    private final Projector projector = new Projector();
    /**
     * Filled by project with the window x, y and z of the last projected point.
     */
    private final float[] win = new float[3];

    /** The renderer's view of a 480 by 640 screen, with its 2x scale. */
    private void setUpView() {
        projector.setCurrentView(0, 0, 480, 640);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The frustum is ±0.75 wide and ±1 high at near distance 1, the same 3:4 ratio as the 480
        // by 640 viewport, so pixels stay square.
        gl.glFrustumf(-0.75f, 0.75f, -1, 1, 1, 10);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // The eye sits at z = -2.5 and looks toward +z with y up, which is why model x comes out
        // mirrored on screen.
        GLU.gluLookAt(gl, 0, 0, -2.5f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
        gl.glScalef(2.0f, 2.0f, 2.0f);
    }

    private void project(float x, float y) {
        projector.getCurrentProjection(gl);
        projector.getCurrentModelView(gl);
        // Worked example for (-0.23, 0.25): the 2x scale gives (-0.46, 0.5), mirrored to x = 0.46.
        // Dividing by the eye distance 2.5 gives 0.184 and 0.2. Dividing x by the 0.75 half-width
        // gives about 0.245. In pixels that is 240 + 0.245 × 240 ≈ 299 and 320 + 0.2 × 320 = 384.
        projector.project(new float[] { x, y, 0f, 1f }, 0, win, 0);
    }

    @Test
    public void modelPointsLandWhereTheRendererDrawsTheirLabels() {
        setUpView();
        // The mountain's top, beside the "Mtn" label at pixel (300, 385); model x shows mirrored.
        project(-0.23f, 0.25f);
        assertEquals(299f, win[0], 0.5f);
        assertEquals(384f, win[1], 0.5f);
    }

    @Test
    public void labelsAreDrawnInPixelsAndPutTheMatricesBack() {
        setUpView();
        float[] modelView = new float[16];
        float[] projection = new float[16];
        gl.getMatrix(GL10.GL_MODELVIEW, modelView, 0);
        gl.getMatrix(GL10.GL_PROJECTION, projection, 0);
        LabelMaker labels = new LabelMaker(false, 512, 100);
        labels.beginDrawing(gl, 480, 640);
        gl.glPushMatrix();
        gl.glTranslatef(95, 245, 0f);
        // Projecting the model origin after the translate lands exactly on (95, 245), so
        // beginDrawing must have set a pixel-for-unit projection.
        project(0f, 0f);
        assertArrayEquals(new float[] { 95f, 245f }, new float[] { win[0], win[1] }, 0.01f);
        gl.glPopMatrix();
        labels.endDrawing(gl);
        float[] after = new float[16];
        gl.getMatrix(GL10.GL_MODELVIEW, after, 0);
        assertArrayEquals(modelView, after, 0f);
        gl.getMatrix(GL10.GL_PROJECTION, after, 0);
        assertArrayEquals(projection, after, 0f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aLabelWiderThanTheTextureIsRefused() {
        LabelMaker labels = new LabelMaker(false, 8, 8);
        labels.beginAdding(gl);
        // An 8 by 8 texture cannot hold this text, so add must throw before drawing anything.
        labels.add(gl, "Your Home", new Paint());
    }
}
