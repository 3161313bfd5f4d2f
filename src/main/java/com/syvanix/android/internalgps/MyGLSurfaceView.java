package com.syvanix.android.internalgps;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class MyGLSurfaceView extends GLSurfaceView {
    private final SpriteTextRenderer mRendererSP;

    /**
     * Converts touch movement in pixels to degrees: 80 px of drag gives 45 degrees.
     */
    private final float TOUCH_SCALE_FACTOR = 45.0f / 80;
    private float mPreviousX;
    private float mPreviousY;

    public MyGLSurfaceView(Context context) {
        super(context);

        // Set the Renderer for drawing on the GLSurfaceView
        mRendererSP = new SpriteTextRenderer(context);
        // The phase is chosen by the exact runtime class of the context, so subclasses of these
        // activities fall through to phase 0.
        if(context.getClass() == PhaseIActivity.class) {
            mRendererSP.setNPhase(1);
        } else if(context.getClass() == PhaseIIActivity.class) {
            mRendererSP.setNPhase(2);
        } else if(context.getClass() == PhaseIIIActivity.class) {
            mRendererSP.setNPhase(3);
        } else if(context.getClass() == PhaseII2Activity.class) {
            mRendererSP.setNPhase(4);
        } else if(context.getClass() == PhaseIII2Activity.class) {
            mRendererSP.setNPhase(5);
        } else {
            mRendererSP.setNPhase(0);
        }
        setRenderer(mRendererSP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // MotionEvent reports input details from the touch screen
        // and other input controls. In this case, you are only
        // interested in events where the touch position changed.

        float x = e.getX();
        float y = e.getY();

        // Deltas are only applied on ACTION_MOVE. The previous position is still recorded for
        // every action, so a new ACTION_DOWN resets the baseline and no jump carries over from the
        // last gesture.
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - mPreviousX;
                float dy = y - mPreviousY;

                // reverse horizontal rotation below the mid-line
                if (y > getHeight() / 2) {
                    dx = dx * -1 ;
                }

                // reverse vertical rotation to the left of the mid-line
                if (x < getWidth() / 2) {
                    dy = dy * -1 ;
                }

                mRendererSP.setAngle(
                        mRendererSP.getAngle() +
                                ((dx + dy) * TOUCH_SCALE_FACTOR));
                // Has an effect only if the render mode is RENDERMODE_WHEN_DIRTY. With the default
                // continuous mode, frames are drawn regardless.
                requestRender();
        }

        mPreviousX = x;
        mPreviousY = y;
        return true;
    }

    public boolean getDrawDoneFlag(){
        return mRendererSP.getDrawDoneFlag();
    }
}
