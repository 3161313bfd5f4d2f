/*
 * Drives the app as a user would, through Host: taps the chosen section, prints the first line of
 * the dialog's message, and returns early when no Start button is visible. Otherwise it opens the
 * phase screen and pulls frames from StandInGL, printing shape and label counts and the route flag
 * of MyGLSurfaceView about eight times over the run.
 */
package com.syvanix.android.internalgps;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see the README): launches MainActivity, taps the section given by
 * -Dsection, presses Start, and drives the screen that opens for -Dframes frames, printing what
 * it sees. The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Integer.getInteger falls back to the default when the property is unset or not a number:
        // section 1 and 600 frames.
        int section = Integer.getInteger("section", 1);
        int frames = Integer.getInteger("frames", 600);
        Host host = new Host();
        System.out.println("Sections: " + Arrays.toString(host.main.get().getResources().getStringArray(R.array.sections)));
        AlertDialog dialog = host.tap(section);
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        System.out.println("Section " + section + ": " + text.split("\n")[0]);
        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() != android.view.View.VISIBLE) {
            System.out.println("No Start button: this section only shows its text.");
            return;
        }
        Activity screen = host.start(dialog);
        System.out.println("Opened " + screen.getClass().getSimpleName());
        StandInGL gl = host.surface();
        MyGLSurfaceView view = host.view();
        for (int frame = 1; frame <= frames; frame++) {
            List<StandInGL.Call> calls = gl.frame();
            // Prints frame 1, every (frames / 8)-th frame and the last one; e.g. 600 frames prints
            // 1, 75, 150 and so on up to 600. Math.max keeps the modulus at 1 when frames is below
            // 8.
            if (frame == 1 || frame % Math.max(1, frames / 8) == 0 || frame == frames) {
                System.out.println("Frame " + frame + ": " + Host.shapes(calls) + " shapes, "
                        + Host.labels(calls).size() + " labels, route done: " + view.getDrawDoneFlag());
            }
        }
        host.close();
    }
}
