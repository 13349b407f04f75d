package com.pribeno.apps.bolero99player.services;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.player.AudioPlayerBinder;

import java.util.function.Consumer;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * An IntentService has a worker thread to handle an Intent. This allows the
 * application to offload heavy processing from the UI thread.
 */
public class BackgroundPlayingIntentService extends IntentService {

    /**
     * Callers must send exactly these action and extra strings; onHandleIntent matches them with
     * equals, and any other action is ignored.
     */
    private static final String ACTION_PLAY = "com.pribeno.apps.audioplayeronline.action.PLAY";
    private static final String ACTION_PAUSE = "com.pribeno.apps.audioplayeronline.action.PAUSE";
    private static final String EXTRA_PLAY_URL = "com.pribeno.apps.audioplayeronline.extra.PLAY_URL";
    private static final String EXTRA_PLAY_POS = "com.pribeno.apps.audioplayeronline.extra.PLAY_POS";

    /**
     * The name given to super is used to name the worker thread that IntentService creates.
     */
    public BackgroundPlayingIntentService() {
        super("BackgroundPlayingIntentService");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent is ignored, so it does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PLAY.equals(action)) {
                final String url = intent.getStringExtra(EXTRA_PLAY_URL);
                // The position arrives as a String extra and is passed on as it is, without
                // parsing.
                final String position = intent.getStringExtra(EXTRA_PLAY_POS);
                play(url, position);
            } else if (ACTION_PAUSE.equals(action)) {
                pause();
            }
        }
    }

    /**
     * Plays the given URL from the given position, in milliseconds.
     */
    public final void play(String url, String pos) {
        final long position = Long.parseLong(pos);
        withPlayer(player -> {
            player.setAudioUrl(url);
            player.startPlayback();
            player.prepareMedia();
            player.seekTo(position);
        });
    }

    /**
     * Pauses playback, if a song has been started.
     */
    public final void pause() {
        withPlayer(player -> {
            if (player.player != null) {
                player.pause();
            }
        });
    }

    /**
     * Runs the action on the main thread with BackgroundPlayingService's AudioPlayerBinder. The
     * service is started first, since it makes the binder in onStartCommand.
     */
    private void withPlayer(Consumer<AudioPlayerBinder> action) {
        final Context context = getApplicationContext();
        final Intent service = new Intent(context, BackgroundPlayingService.class);
        context.startService(service);
        context.bindService(service, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                AudioPlayerBinder player = (AudioPlayerBinder) binder;
                player.setContext(context);
                if (player.progressHandler == null) {
                    player.setProgressHandler(new Handler(Looper.getMainLooper()));
                }
                action.accept(player);
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
