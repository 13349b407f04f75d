package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pribeno.apps.bolero99player.model.DataModel;
import com.pribeno.apps.bolero99player.services.BackgroundPlayingService;

import d.b.b.b.b1.u;
import d.b.b.b.b1.x;
import d.b.b.b.f1.r;
import d.b.b.b.g1.g0;
import d.b.b.b.k0;
import d.b.b.b.o;
import d.b.b.b.r0;
import d.b.b.b.s0;
import d.b.b.b.v;
import d.b.b.b.w;

import i.v.d.e_2;
import i.v.d.g_2;

import java.util.EventListener;

/**
 * Owns one player at a time. Before the other methods are used, startPlayback must have run, with
 * context and progressHandler set; otherwise the call throws.
 */
public final class AudioPlayerBinder extends Binder {
    public DataModel.AudioItem currentItem;
    /**
     * Reset to 0 by every play() call.
     */
    public int errorRetries = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts startPlayback calls, so it can exceed the number of tracks played.
     */
    public int playCount;
    public boolean playing;
    public int position;
    public r dataSourceFactory;
    public String audioUrl;
    public r0 player;
    /**
     * Message codes sent here: 100 each tick while playing, 101 on every tick with arg1 set to the
     * position, 102 on a state change with arg1 set to the state, 103 on every player error and
     * 104 on a loading change.
     */
    public Handler progressHandler;
    // Reports playback progress to the handler once a second.
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 100;
            if (AudioPlayerBinder.this.isPlaying()) {
                if (getPlayer(AudioPlayerBinder.this).q() == 3) {
                    BackgroundPlayingService backgroundPlayingService = getService(AudioPlayerBinder.this);
                    if (backgroundPlayingService != null) {
                        backgroundPlayingService.updatePosition(getPlayer(AudioPlayerBinder.this).y());
                    }
                    BackgroundPlayingService backgroundPlayingService2 = getService(AudioPlayerBinder.this);
                    if (backgroundPlayingService2 != null) {
                        backgroundPlayingService2.updateProgress(getPlayer(AudioPlayerBinder.this).G(), 128.0F,
                                getPlayer(AudioPlayerBinder.this).y());
                    }
                }
                // The long values are cast to int, so anything above Integer.MAX_VALUE wraps
                // around.
                message.arg1 = (int) getPlayer(AudioPlayerBinder.this).G();
                message.arg2 = (int) getPlayer(AudioPlayerBinder.this).c();
                getProgressHandler(AudioPlayerBinder.this).sendMessage(message);
            }
            // Runs on every tick, whether playing or not.
            AudioPlayerBinder binder = AudioPlayerBinder.this;
            setPosition(binder, (int) getPlayer(binder).y());
            Message positionMessage = new Message();
            positionMessage.arg1 = (int) getPlayer(AudioPlayerBinder.this).y();
            positionMessage.what = 101;
            getProgressHandler(AudioPlayerBinder.this).sendMessage(positionMessage);
            // Reschedules itself on the main looper every 1000 ms. Only removing this callback
            // from mainHandler stops the loop.
            AudioPlayerBinder.this.getMainHandler().postDelayed(this, 1000L);
        }
    };
    public u mediaSource;
    public Context context;
    public BackgroundPlayingService service;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(e_2 marker) {
            this();
        }
    }

    public final Handler getMainHandler() {
        return this.mainHandler;
    }

    /**
     * Seeking also resumes playback and resets errorRetries through play().
     */
    public final void seekTo(long j) {
        o currentPlayer = this.player;
        if (currentPlayer == null) {
            g_2.d("player");
            throw null;
        }
        currentPlayer.a(j);
        play();
    }

    public final void setContext(Context context) {
        g_2.b(context, "_context");
        this.context = context;
    }

    public final void setProgressHandler(Handler handler) {
        g_2.b(handler, "_handler");
        this.progressHandler = handler;
    }

    /**
     * Keeps the service's currentItem in step. If no service is set yet, only this binder changes,
     * and setService later does not copy the item over.
     */
    public final void setCurrentItem(DataModel.AudioItem audioItem) {
        g_2.b(audioItem, "_audioItem");
        this.currentItem = audioItem;
        BackgroundPlayingService backgroundPlayingService = this.service;
        if (backgroundPlayingService != null) {
            backgroundPlayingService.currentItem = audioItem;
        }
    }

    public final void setService(BackgroundPlayingService backgroundPlayingService) {
        g_2.b(backgroundPlayingService, "service");
        this.service = backgroundPlayingService;
    }

    public final void setAudioUrl(String str) {
        g_2.b(str, "url");
        this.audioUrl = str;
    }

    public final v getPlayerControl() {
        r0 currentPlayer = this.player;
        if (currentPlayer != null) {
            return currentPlayer;
        }
        g_2.d("player");
        throw null;
    }

    public final DataModel.AudioItem getCurrentItem() {
        return this.currentItem;
    }

    public final int getPlayCount() {
        return this.playCount;
    }

    /**
     * Builds a new player on each call; context must be set first. No media is attached here.
     * prepareMedia depends on the player and dataSourceFactory built here, so it must run
     * afterwards.
     */
    public final void startPlayback() {
        this.playCount++;
        Context context = this.context;
        if (context != null) {
            r0 newPlayer = w.b(context);
            g_2.a(newPlayer, "ExoPlayerFactory.newSimpleInstance(context)");
            this.player = newPlayer;
            Context context2 = this.context;
            if (context2 == null) {
                g_2.d("context");
                throw null;
            } else if (context2 != null) {
                this.dataSourceFactory = new r(context2, g0.a(context2, "AudioOnlinePlayer"));
                r0 currentPlayer = this.player;
                if (currentPlayer != null) {
                    final class PlayerEventListener implements EventListener, k0.a {
                        @Override
                        public void a(s0 timeline, Object manifest, int reason) {
                            Log.d("DEBUG", "onTimelineChanged");
                            k0.a.super.a(timeline, manifest, reason);
                        }

                        @Override
                        public void a(d.b.b.b.u error) {
                            Log.d("DEBUG", "onPlayerError");
                            // Retry a limited number of times before giving up.
                            if (getErrorRetries(AudioPlayerBinder.this) <= 10) {
                                getPlayer(AudioPlayerBinder.this).f();
                                AudioPlayerBinder binder = AudioPlayerBinder.this;
                                setErrorRetries(binder, getErrorRetries(binder) + 1);
                            }
                            getProgressHandler(AudioPlayerBinder.this).sendEmptyMessage(103);
                            k0.a.super.a(error);
                        }

                        @Override
                        public void a(boolean z) {
                            Log.d("DEBUG", "onLoadingChanged");
                            getProgressHandler(AudioPlayerBinder.this).sendEmptyMessage(104);
                            k0.a.super.a(z);
                        }

                        @Override
                        public void a(boolean z, int state) {
                            Log.d("DEBUG", "onPlayerStateChanged");
                            Message message = new Message();
                            message.what = 102;
                            message.arg1 = state;
                            getProgressHandler(AudioPlayerBinder.this).sendMessage(message);
                            k0.a.super.a(z, state);
                        }

                        @Override
                        public void b(int reason) {
                            Log.d("DEBUG", "onPositionDiscontinuity");
                            // Only reason 0 reaches the default handler; other reasons are just
                            // logged.
                            if (reason == 0) {
                                k0.a.super.b(reason);
                            }
                        }

                        @Override
                        public void b(boolean z) {
                            Log.d("DEBUG", "onShuffleModeEnabledChanged");
                            k0.a.super.b(z);
                        }

                        @Override
                        public void c(int mode) {
                            Log.d("DEBUG", "onRepeatModeChanged");
                            k0.a.super.c(mode);
                        }
                    }
                    currentPlayer.a(new PlayerEventListener());
                    // The progress loop starts only after the listener is attached.
                    this.mainHandler.post(this.progressRunnable);
                    return;
                }
                g_2.d("player");
                throw null;
            } else {
                g_2.d("context");
                throw null;
            }
        } else {
            g_2.d("context");
            throw null;
        }
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    /**
     * Clearing playing stops the 100 messages, while the 101 position messages keep coming.
     */
    public final void pause() {
        r0 currentPlayer = this.player;
        if (currentPlayer == null) {
            g_2.d("player");
            throw null;
        } else if (currentPlayer != null) {
            if (currentPlayer != null) {
                currentPlayer.b(false);
                this.playing = false;
            } else {
                g_2.d("player");
                throw null;
            }
        }
    }

    /**
     * A call here counts as a recovery, so the retry count starts over.
     */
    public final void play() {
        r0 currentPlayer = this.player;
        if (currentPlayer == null) {
            g_2.d("player");
            throw null;
        } else if (currentPlayer != null) {
            if (currentPlayer != null) {
                currentPlayer.b(true);
                this.playing = true;
                this.errorRetries = 0;
            } else {
                g_2.d("player");
                throw null;
            }
        }
    }

    /**
     * Requires startPlayback to have run first, for dataSourceFactory and player, and setAudioUrl
     * for the address. Otherwise this throws.
     */
    public final void prepareMedia() {
        r factory = this.dataSourceFactory;
        if (factory != null) {
            x.a sourceFactory = new x.a(factory);
            String url = this.audioUrl;
            if (url == null) {
                g_2.d("audioUrl");
                throw null;
            }
            x source = sourceFactory.a(Uri.parse(url));
            g_2.a(source, "ProgressiveMediaSource.F…Uri.parse(this.audioUrl))");
            this.mediaSource = source;
            r0 currentPlayer = this.player;
            if (currentPlayer == null) {
                g_2.d("player");
                throw null;
            } else if (source != null) {
                currentPlayer.a(source);
            } else {
                g_2.d("mediaSource");
                throw null;
            }
        } else {
            g_2.d("dataSourceFactory");
            throw null;
        }
    }

    /**
     * Static accessors used by the inner listener and runnable. getPlayer and getProgressHandler
     * throw when their field is unset.
     */
    public static final Handler getProgressHandler(AudioPlayerBinder audioPlayerBinder) {
        Handler handler = audioPlayerBinder.progressHandler;
        if (handler != null) {
            return handler;
        }
        g_2.d("audioProgressUpdateHandler");
        throw null;
    }

    public static final void setPosition(AudioPlayerBinder audioPlayerBinder, int i) {
        audioPlayerBinder.position = i;
    }

    public static final BackgroundPlayingService getService(AudioPlayerBinder audioPlayerBinder) {
        return audioPlayerBinder.service;
    }

    public static final void setErrorRetries(AudioPlayerBinder audioPlayerBinder, int i) {
        audioPlayerBinder.errorRetries = i;
    }

    public static final r0 getPlayer(AudioPlayerBinder audioPlayerBinder) {
        r0 currentPlayer = audioPlayerBinder.player;
        if (currentPlayer != null) {
            return currentPlayer;
        }
        g_2.d("player");
        throw null;
    }

    public static final int getErrorRetries(AudioPlayerBinder audioPlayerBinder) {
        return audioPlayerBinder.errorRetries;
    }
}
