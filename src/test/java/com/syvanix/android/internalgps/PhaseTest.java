package com.syvanix.android.internalgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each phase screen, opened from the start, draws its own map, labels and route. */
@RunWith(RobolectricTestRunner.class)
public class PhaseTest {

    private StandInGL gl;
    private MyGLSurfaceView view;

    private List<StandInGL.Call> open(int section) throws Exception {
        Host host = new Host();
        host.start(host.tap(section));
        view = host.view();
        gl = host.surface();
        return gl.frame();
    }

    /**
     * Draws frames until the route is done: the shape counts that the frames went through, in
     * order, then the number of frames drawn, the first frame included.
     */
    private List<Integer> untilDone() {
        List<Integer> seen = new ArrayList<Integer>();
        // The count starts at 1 because open already drew the first frame.
        int frames = 1;
        // The cap of 2000 frames stops a route that never finishes, and the count then ends at
        // 2000.
        for (; !view.getDrawDoneFlag() && frames < 2000; frames++) {
            int shapes = Host.shapes(gl.frame());
            // Only changes are kept, so counts of 2, 2, 3 are recorded as 2, 3.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != shapes) {
                seen.add(shapes);
            }
        }
        seen.add(frames);
        return seen;
    }

    @Test
    public void phaseIGrowsFourSegmentsOneAfterAnother() throws Exception {
        List<StandInGL.Call> first = open(1);
        // T, B, L and R; the first segment grows out beside the centre square.
        assertEquals(Arrays.asList("240,548", "240,45", "0,320", "459,320"), Host.labels(first));
        assertEquals(2, Host.shapes(first));
        // Shapes went from 2 to 5, one per segment, and the route finished after 581 frames.
        assertEquals(Arrays.asList(2, 3, 4, 5, 581), untilDone());
    }

    @Test
    public void phaseIIGrowsSevenSegmentsWithCompassLabels() throws Exception {
        List<StandInGL.Call> first = open(2);
        assertEquals(8, Host.labels(first).size());
        assertTrue(Host.labels(first).contains("80,80"));
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 990), untilDone());
    }

    @Test
    public void phaseII2DrawsThreeSegmentsThenTheCircle() throws Exception {
        assertEquals(4, Host.labels(open(3)).size());
        // The circle starts in the frame that finishes the third segment.
        assertEquals(Arrays.asList(2, 3, 4, 5, 481), untilDone());
        int points = 0;
        // After the route is done, the circle's line strip keeps growing. glDrawArrays' third
        // argument is its point count, which must never drop and ends at 720.
        for (int frame = 0; frame < 725; frame++) {
            for (StandInGL.Call call : gl.frame()) {
                if (call.name.equals("glDrawArrays") && call.args[0].equals(GL10.GL_LINE_STRIP)) {
                    assertTrue((Integer) call.args[2] >= points);
                    points = (Integer) call.args[2];
                }
            }
        }
        assertEquals(720, points);
    }

    @Test
    public void phaseIIIDrawsTheGridSquaresNumberedRoadsAndRoute() throws Exception {
        List<StandInGL.Call> first = open(4);
        // 18 labels and six one-digit road numbers, the first at (400, 370).
        assertEquals(24, Host.labels(first).size());
        // Index 18 is the first road number, after the 18 labels.
        assertEquals("400,370", Host.labels(first).get(18));
        assertEquals(Arrays.asList(10, 11, 12, 326), untilDone());
    }

    @Test
    public void phaseIII2AddsTheDiagonalBuildingAndMountain() throws Exception {
        List<StandInGL.Call> first = open(5);
        assertTrue(Host.labels(first).containsAll(Arrays.asList("95,245", "300,385", "175,415")));
        assertEquals(Arrays.asList(13, 14, 15, 274), untilDone());
    }

    @Test
    public void draggingTurnsTheMap() throws Exception {
        assertEquals(0f, rotation(open(4)), 0f);
        // The arguments are down time, event time, action, x, y and meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 180, 100, 0));
        // 80 px to the right above the mid-line turn the map by 45 degrees about the view axis.
        assertEquals(45f, rotation(gl.frame()), 0.001f);
    }

    private static float rotation(List<StandInGL.Call> calls) {
        for (StandInGL.Call call : calls) {
            if (call.name.equals("glRotatef")) {
                assertEquals(Arrays.asList(0f, 0f, 1f), Arrays.asList(call.args).subList(1, 4));
                return (Float) call.args[0];
            }
        }
        throw new AssertionError("no rotation");
    }
}
