/*
 * Opens phase screens through Host and checks menu items, music and service disconnection. Menu
 * items are verified by the toasts they show. Restart works in two steps: it only waits until the
 * view's draw-done flag is set, then swaps in a new GL view. The music test reads MusicService's
 * player by reflection and follows its shadow state through pause, resume and close, where the
 * service is destroyed once it is both stopped and unbound.
 */
package com.syvanix.android.internalgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** A phase screen's menu and music, opened from the start. */
@RunWith(RobolectricTestRunner.class)
public class PhaseScreenTest {

    @Test
    public void menuShowsSettingsRepeatsHelpAndRestartsOnceTheRouteIsDone() throws Exception {
        Host host = new Host();
        // Section 4 is the one whose Start opens PhaseIIIActivity.
        Activity screen = host.start(host.tap(4));
        StandInGL gl = host.surface();
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        assertEquals("Menu item Settings selected", ShadowToast.getTextOfLatestToast());

        View first = host.view();
        // Before the route is done, restart only toasts that it is waiting and keeps the same
        // view.
        shadowOf(screen).clickMenuItem(R.id.action_restart);
        assertEquals("Waiting....", ShadowToast.getTextOfLatestToast());
        assertSame(first, host.view());
        // This loop has no frame limit, so it ends only when the renderer sets the flag.
        while (!((MyGLSurfaceView) first).getDrawDoneFlag()) {
            gl.frame();
        }
        shadowOf(screen).clickMenuItem(R.id.action_restart);
        assertEquals("Restart....", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, host.view());
        // The new view's route starts again from its first segment.
        assertEquals(10, Host.shapes(host.surface().frame()));

        int shown = ShadowToast.shownToastCount();
        shadowOf(screen).clickMenuItem(R.id.action_help);
        // Help shows two toasts that may arrive later than the click, so this polls every 100 ms
        // for at most 50 tries, about 5 s.
        for (int waited = 0; ShadowToast.shownToastCount() < shown + 2 && waited < 50; waited++) {
            Thread.sleep(100);
        }
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please watch the trace"));
        host.close();
    }

    @Test
    public void musicPlaysPausesResumesAndStopsWithTheScreen() throws Exception {
        Host host = new Host();
        host.start(host.tap(2));
        // mPlayer is private, so it is read by reflection from the live service.
        Field field = MusicService.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(host.music.get());
        assertTrue(player.isPlaying());
        host.phase.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        host.phase.resume();
        assertTrue(player.isPlaying());
        // The system destroys the service, and so releases the player, once it is stopped and
        // unbound.
        host.close();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aScreenWhoseServiceDisconnectedStillPausesResumesAndCloses() throws Exception {
        // Sections 4 and 5 open the Phase III screens; each screen is itself the
        // ServiceConnection.
        for (int section : new int[] { 4, 5 }) {
            Host host = new Host();
            ServiceConnection screen = (ServiceConnection) host.start(host.tap(section));
            // The disconnect comes before pause and resume, so those calls run with no service
            // attached.
            screen.onServiceDisconnected(new ComponentName(host.app, MusicService.class));
            host.phase.pause().resume();
            host.close();
        }
    }
}
