package com.syvanix.android.internalgps;

/**
 * A phase screen that behaves as PhaseIIIActivity does. MyGLSurfaceView picks the phase from this
 * exact class.
 */
public class PhaseIIActivity extends PhaseIIIActivity {
}
