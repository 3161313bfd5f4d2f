package com.syvanix.android.internalgps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import javax.microedition.khronos.opengles.GL;

public class PhaseIIIActivity extends ActionBarActivity implements ServiceConnection {

    private boolean mIsBound = false;
    private MusicService mServ;
    private boolean mPause = false;
    private Intent intentM;

    private GLSurfaceView mGLView;
    private Toast toast;
    private boolean tFlag;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mServ = ((MusicService.ServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mServ = null;
    }

    public void doBindService() {
        intentM = new Intent(this, MusicService.class);
        bindService(intentM, this, Context.BIND_AUTO_CREATE);
        mIsBound = true;
        startService(intentM);
    }

    public void doUnbindService() {
        if (mIsBound) {
            stopService(intentM);
            unbindService(this);
            mIsBound = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create a GLSurfaceView instance and set it
        // as the ContentView for this Activity.
        mGLView = new MyGLSurfaceView(this);
        // The wrapper must be set before setContentView attaches the view and the GL thread
        // starts, because GLSurfaceView applies it when the surface is created.
        mGLView.setGLWrapper(new GLSurfaceView.GLWrapper() {
            public GL wrap(GL gl) {
                return new MatrixTrackingGL(gl);
            }
        });

        setContentView(mGLView);
        doBindService();

        CharSequence text = "Please watch the trace of the light 3 times, then close your eyes and try to draw the map and route in your head .";
        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);

    }

    /**
     * Re-shows a short toast up to 6 times, 1850 ms apart, so the message stays visible for about
     * 11 s. Clearing tFlag stops the loop at its next check. The thread is started again on every
     * help selection.
     */
    private void fireLongToast() {
        // interval between repeated toasts
        final int interval = 1850; // in ms
        final Thread t = new Thread() {
            public void run() {
                int count = 0;
                try {
                    while (tFlag  && (count < 6)) {
                        toast.show();
                        sleep(interval);
                        count++;
                    }
                    toast.cancel();
                } catch (Exception e) {
                    Log.e("LongToast", "", e);
                }
            }
        };
        t.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        CharSequence text;

        switch(id) {
            case R.id.action_settings:
                text = "Menu item Settings selected";
                Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                break;
            case R.id.action_help:
                tFlag = true;
                fireLongToast();
                break;
            case R.id.action_restart:
                text = "Waiting....";
                // A new view is built only once the current route is fully drawn. The new view
                // gets a new renderer, so all the segment scale factors start again at zero.
                if (((MyGLSurfaceView) mGLView).getDrawDoneFlag()) {
                    mGLView  = new MyGLSurfaceView(this);
                    mGLView.setGLWrapper(new GLSurfaceView.GLWrapper() {
                        public GL wrap(GL gl) {
                            return new MatrixTrackingGL(gl);
                        }
                    });
                    setContentView(mGLView);
                    text = "Restart....";
                }
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.phase_iii, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The following call pauses the rendering thread.
        // If your OpenGL application is memory intensive,
        // you should consider de-allocating objects that
        // consume significant memory here.
        mGLView.onPause();
        // mServ is null until the service connects and after it disconnects.
        if (mServ != null) {
            mServ.pause();
        }
        mPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The following call resumes a paused rendering thread.
        // If you de-allocated graphic objects for onPause()
        // this is a good place to re-allocate them.
        mGLView.onResume();
        if (mPause) {
            if (mServ != null) {
                mServ.resume();
            }
            mPause = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared first so that any running toast thread stops repeating.
        tFlag = false;
        super.onDestroy();
        doUnbindService();
        // The system destroys the service once it is stopped and unbound.
        mServ = null;
    }


}
