/*
 * Stand-in for a device's OpenGL ES and for the part of GLSurfaceView's GL thread that calls the
 * renderer. The host here makes no EGL surface, so GLSurfaceView never calls its renderer. This
 * takes the view's renderer and GL wrapper, wraps a GL10 that draws nothing and records every call
 * with its arguments, and calls the renderer as the GL thread would, so that a run can read what a
 * frame drew.
 */
package com.syvanix.android.internalgps;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class StandInGL implements InvocationHandler {

    /** One GL call: the method's name and its arguments. */
    public static class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args == null ? new Object[0] : args;
        }
    }

    private final List<Call> mCalls = new ArrayList<Call>();
    private final GLSurfaceView.Renderer mRenderer;
    private final GL10 mGL;
    private int mNextTexture = 1;

    /** Creates the surface of view at width by height: onSurfaceCreated, then onSurfaceChanged. */
    public StandInGL(GLSurfaceView view, int width, int height) throws ReflectiveOperationException {
        mRenderer = (GLSurfaceView.Renderer) field(view, "mRenderer");
        GLSurfaceView.GLWrapper wrapper = (GLSurfaceView.GLWrapper) field(view, "mGLWrapper");
        // Robolectric loads GL inside its sandbox and GL10 outside it, so the stand-in is both.
        GL gl = (GL) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
                new Class<?>[] { GL10.class, GL.class }, this);
        mGL = (GL10) (wrapper == null ? gl : wrapper.wrap(gl));
        // The EGLConfig is null here, whereas GLSurfaceView's thread passes the one it chose.
        mRenderer.onSurfaceCreated(mGL, null);
        mRenderer.onSurfaceChanged(mGL, width, height);
    }

    private static Object field(GLSurfaceView view, String name) throws ReflectiveOperationException {
        Field field = GLSurfaceView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    /** The calls since the surface was created or the last frame began. */
    public List<Call> calls() {
        return mCalls;
    }

    /** Draws one frame and returns its calls. */
    public List<Call> frame() {
        mCalls.clear();
        mRenderer.onDrawFrame(mGL);
        return mCalls;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        mCalls.add(new Call(method.getName(), args));
        // Only glGenTextures fills its array; glGetIntegerv and other getters leave theirs
        // untouched, unlike a real GL.
        if (method.getName().equals("glGenTextures")) {
            int[] names = (int[]) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                names[(Integer) args[2] + i] = mNextTexture++;
            }
        }
        // glGetError answers GL_NO_ERROR; glGetString has no string to give.
        return method.getReturnType() == int.class ? 0 : null;
    }
}
