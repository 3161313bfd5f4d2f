package com.syvanix.android.internalgps;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * Plays the background tune of the phase screens in a loop. The screens bind to it for pause()
 * and resume(), and start it so that the tune plays.
 */
public class MusicService extends Service {

    private final IBinder mBinder = new ServiceBinder();
    private MediaPlayer mPlayer;

    public class ServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // create returns a player that is already prepared, so start() needs no prepare().
        mPlayer = MediaPlayer.create(this, R.raw.music);
        mPlayer.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mPlayer.start();
        // START_STICKY has the system restart the service after it is killed. onStartCommand does
        // not read the intent.
        return START_STICKY;
    }

    /** Pauses the tune; resume() plays on from the same place. */
    public void pause() {
        // The guard means that calling pause twice, or pausing before the tune has started, does
        // nothing.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * Stops and releases the player once the phase screen has stopped and unbound the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped before it is released; after release it cannot be used.
        mPlayer.stop();
        mPlayer.release();
    }
}
