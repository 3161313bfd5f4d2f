/*
 * Taps each of the seven sections on the start list and checks the dialog's message against the
 * matching Ipsum.Articles entry. For sections with a screen it presses Start and checks which
 * activity was launched. The same Host and list are reused for every tap.
 */
package com.syvanix.android.internalgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void listsTheSectionsShowsTheirTextsAndOpensEachPhaseScreen() {
        Host host = new Host();
        ListView list = (ListView) host.main.get().findViewById(R.id.sections);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Phase II-2", list.getAdapter().getItem(3));
        // Sections 0 and 6 have no screen, so their Start button must not be visible.
        Class<?>[] screens = { null, PhaseIActivity.class, PhaseIIActivity.class,
                PhaseII2Activity.class, PhaseIIIActivity.class, PhaseIII2Activity.class, null };
        for (int section = 0; section < 7; section++) {
            AlertDialog dialog = host.tap(section);
            TextView text = (TextView) dialog.findViewById(android.R.id.message);
            assertEquals(Ipsum.Articles[section], text.getText().toString());
            Button start = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (screens[section] == null) {
                assertNotEquals(View.VISIBLE, start.getVisibility());
            } else {
                start.performClick();
                // The main looper is idled so the started activity is recorded before it is read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(screens[section].getName(),
                        shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
