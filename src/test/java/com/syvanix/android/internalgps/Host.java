package com.syvanix.android.internalgps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the host's part for the tests and the start command: the launcher's start, the start of
 * the screen that an intent names, the binding and start of MusicService, and the GL surface.
 */
class Host {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() leaves the start resumed and visible, so its list can be tapped.
     */
    final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    ServiceController<MusicService> music;
    ActivityController<? extends Activity> phase;

    /** Taps a section of the start's list and returns the dialog that it shows. */
    AlertDialog tap(int section) {
        ListView list = (ListView) main.get().findViewById(R.id.sections);
        // performItemClick needs a row, so the adapter makes one, and the position is passed as
        // its id.
        list.performItemClick(list.getAdapter().getView(section, null, list), section, section);
        // Only the most recently shown dialog is returned, so a tap that shows none yields an
        // earlier dialog or null.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses Start and starts the screen that it opens, as the system would: MusicService made,
     * bound and started. The tune is taken to last 3 s.
     */
    Activity start(AlertDialog dialog) throws ClassNotFoundException {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's buttons reach their listeners through the main looper, so the intent is
        // started only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Set before the service is created, so its player sees a 3000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        music = Robolectric.buildService(MusicService.class).create();
        // Registered before the screen's setup, so the screen's bindService gets this service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), music.get().onBind(null));
        phase = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        // Only a screen that started the service gets a start command, and this check consumes
        // that start.
        if (shadowOf(app).getNextStartedService() != null) {
            music.startCommand(0, 1);
        }
        return phase.get();
    }

    /** Closes the phase screen; the system destroys the service once it is stopped and unbound. */
    void close() {
        phase.pause().stop().destroy();
        if (shadowOf(app).getNextStoppedService() != null) {
            music.destroy();
        }
    }

    /** The phase screen's current GL view, the one that it set as its content. */
    MyGLSurfaceView view() {
        ViewGroup content = (ViewGroup) phase.get().findViewById(android.R.id.content);
        return (MyGLSurfaceView) content.getChildAt(0);
    }

    /** Creates the surface of the phase screen's current GL view at 480 by 640. */
    StandInGL surface() throws ReflectiveOperationException {
        return new StandInGL(view(), 480, 640);
    }

    /**
     * The pixel places (x, y) of the labels that the calls drew, digits included, in order. A
     * label is a textured draw; shapes turn texturing off for theirs.
     */
    static List<String> labels(List<StandInGL.Call> calls) {
        List<String> places = new ArrayList<String>();
        boolean textured = true;
        String place = null;
        for (StandInGL.Call call : calls) {
            if (call.name.matches("gl(En|Dis)able") && call.args[0].equals(GL10.GL_TEXTURE_2D)) {
                textured = call.name.equals("glEnable");
            } else if (call.name.equals("glTranslatef")) {
                // glTranslatef(95.4f, 245.6f, 0) gives "95,246"; a draw before any translation is
                // listed as null.
                place = Math.round((Float) call.args[0]) + "," + Math.round((Float) call.args[1]);
            } else if (call.name.equals("glDrawArrays") && textured) {
                places.add(place);
            }
        }
        return places;
    }

    /** How many shapes, the untextured draws, the calls drew. */
    static int shapes(List<StandInGL.Call> calls) {
        int draws = 0;
        for (StandInGL.Call call : calls) {
            if (call.name.equals("glDrawArrays")) {
                draws++;
            }
        }
        return draws - labels(calls).size();
    }
}
