/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no package registry reached here serves.
 * The app's activities call only the platform Activity's own members, so it adds none; the
 * platform theme in the manifest gives the action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
