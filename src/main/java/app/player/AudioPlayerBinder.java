/*
 * Drives audio playback through an ExoPlayer on behalf of BackgroundPlayingService and reports to
 * a caller-supplied Handler. Callers set the context, the progress handler and the URL, then call
 * startPlayback, then prepareMedia to attach the URL's stream, then play. startPlayback builds the
 * player, its data source factory and an event listener, and starts a one-second progress loop on
 * the main looper. The listener and the loop send numbered messages to progressHandler: 100 for
 * duration and buffered position, 101 for position, 102 for state, 103 for errors and 104 for
 * loading changes. The current item is copied into the service when one is set.
 */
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

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlayer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.EventListener;

public final class AudioPlayerBinder extends Binder {
    /**
     * Last item passed to setCurrentItem; null until then.
     */
    public DataModel.AudioItem currentItem;
    /**
     * Counts retries since the last play(); onPlayerError compares it with 10, and play() resets
     * it to 0.
     */
    public int errorRetries = 0;
    /**
     * Bound to the main looper, so the progress loop always runs on the main thread, whatever
     * thread starts playback.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented at the top of every startPlayback call, before the context check, so a call that
     * then throws still counts.
     */
    public int playCount;
    /**
     * Changed only by play() and pause(), so it reflects the last request, not whether the player
     * has actually started.
     */
    public boolean playing;
    /**
     * Last position, in milliseconds, written by the progress loop.
     */
    public int position;
    public DefaultDataSourceFactory dataSourceFactory;
    public String audioUrl;
    /**
     * Replaced on every startPlayback; the accessors below throw
     * UninitializedPropertyAccessException while it is null.
     */
    public SimpleExoPlayer player;
    /**
     * Must be set before the loop's first tick, because the loop sends message 101 through it on
     * every tick and getProgressHandler throws when it is null.
     */
    public Handler progressHandler;
    // Reports playback progress to the handler once a second.
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Message 100 goes out only while playing; its duration and buffered position are cast
            // from long to int milliseconds.
            Message message = new Message();
            message.what = 100;
            if (AudioPlayerBinder.this.isPlaying()) {
                // The service is updated only once the player is ready, and these calls are
                // skipped when no service has been set.
                if (getPlayer(AudioPlayerBinder.this).getPlaybackState() == Player.STATE_READY) {
                    BackgroundPlayingService backgroundPlayingService = getService(AudioPlayerBinder.this);
                    if (backgroundPlayingService != null) {
                        backgroundPlayingService.logDuration(getPlayer(AudioPlayerBinder.this).getCurrentPosition());
                    }
                    BackgroundPlayingService backgroundPlayingService2 = getService(AudioPlayerBinder.this);
                    if (backgroundPlayingService2 != null) {
                        backgroundPlayingService2.updatePlaybackState(getPlayer(AudioPlayerBinder.this).getDuration(), 128.0F,
                                getPlayer(AudioPlayerBinder.this).getCurrentPosition());
                    }
                }
                message.arg1 = (int) getPlayer(AudioPlayerBinder.this).getDuration();
                message.arg2 = (int) getPlayer(AudioPlayerBinder.this).getBufferedPosition();
                getProgressHandler(AudioPlayerBinder.this).sendMessage(message);
            }
            AudioPlayerBinder binder = AudioPlayerBinder.this;
            // The position is stored and message 101 is sent on every tick, playing or not, so a
            // paused display still shows where playback stopped.
            setPosition(binder, (int) getPlayer(binder).getCurrentPosition());
            Message positionMessage = new Message();
            positionMessage.arg1 = (int) getPlayer(AudioPlayerBinder.this).getCurrentPosition();
            positionMessage.what = 101;
            getProgressHandler(AudioPlayerBinder.this).sendMessage(positionMessage);
            // Reposting itself keeps the loop alive; the only removal is in startPlayback when a
            // player is replaced.
            AudioPlayerBinder.this.getMainHandler().postDelayed(this, 1000L);
        }
    };
    public MediaSource mediaSource;
    public Context context;
    public BackgroundPlayingService service;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final Handler getMainHandler() {
        return this.mainHandler;
    }

    public final void seekTo(long j) {
        BasePlayer currentPlayer = this.player;
        if (currentPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
        // A seek always resumes playback, because play() follows and also resets the retry count.
        currentPlayer.seekTo(j);
        play();
    }

    public final void setContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "_context");
        this.context = context;
    }

    public final void setProgressHandler(Handler handler) {
        Intrinsics.checkParameterIsNotNull(handler, "_handler");
        this.progressHandler = handler;
    }

    public final void setCurrentItem(DataModel.AudioItem audioItem) {
        Intrinsics.checkParameterIsNotNull(audioItem, "_audioItem");
        this.currentItem = audioItem;
        BackgroundPlayingService backgroundPlayingService = this.service;
        if (backgroundPlayingService != null) {
            // The service receives the item only if setService ran earlier; a later setService
            // does not pass the current item on.
            backgroundPlayingService.mCurrentItem = audioItem;
        }
    }

    public final void setService(BackgroundPlayingService backgroundPlayingService) {
        Intrinsics.checkParameterIsNotNull(backgroundPlayingService, "service");
        this.service = backgroundPlayingService;
    }

    public final void setAudioUrl(String str) {
        Intrinsics.checkParameterIsNotNull(str, "url");
        this.audioUrl = str;
    }

    /**
     * Hands out the live player so callers can control it directly; it throws until startPlayback
     * has run.
     */
    public final ExoPlayer getPlayerControl() {
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            return currentPlayer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("player");
        throw null;
    }

    public final DataModel.AudioItem getCurrentItem() {
        return this.currentItem;
    }

    public final int getPlayCount() {
        return this.playCount;
    }

    /**
     * Builds a new player on each call, in place of the last one; context must be set first. No media
     * is attached here.
     * prepareMedia depends on the player and dataSourceFactory built here, so it must run
     * afterwards.
     */
    public final void startPlayback() {
        this.playCount++;
        // One player at a time: the one built before is let go, with its progress loop.
        if (this.player != null) {
            this.player.release();
            // The loop removed here is posted again once the new player has its listener, so only
            // one loop runs at a time.
            this.mainHandler.removeCallbacks(this.progressRunnable);
        }
        Context context = this.context;
        if (context != null) {
            SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(context).build();
            Intrinsics.checkExpressionValueIsNotNull(newPlayer, "ExoPlayerFactory.newSimpleInstance(context)");
            this.player = newPlayer;
            Context context2 = this.context;
            if (context2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            } else if (context2 != null) {
                // Rebuilt for each new player from the context and the given label; prepareMedia
                // reads this factory.
                this.dataSourceFactory = new DefaultDataSourceFactory(context2, Util.getUserAgent(context2, "AudioOnlinePlayer"));
                SimpleExoPlayer currentPlayer = this.player;
                if (currentPlayer != null) {
                    // Each player gets its own listener instance, which turns player events into
                    // handler messages.
                    final class PlayerEventListener implements EventListener, Player.EventListener {
                        @Override
                        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                            Log.d("DEBUG", "onTimelineChanged");
                            Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
                        }

                        @Override
                        public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
                            Log.d("DEBUG", "onPlayerError");
                            // Retry a limited number of times before giving up.
                            if (getErrorRetries(AudioPlayerBinder.this) <= 10) {
                                // With the count starting at 0, retries happen at counts 0 through
                                // 10, eleven in all; from the twelfth error on, only message 103
                                // is sent until play() resets the count.
                                getPlayer(AudioPlayerBinder.this).retry();
                                AudioPlayerBinder binder = AudioPlayerBinder.this;
                                setErrorRetries(binder, getErrorRetries(binder) + 1);
                            }
                            // Message 103 is sent on every error, whether or not it was retried.
                            getProgressHandler(AudioPlayerBinder.this).sendEmptyMessage(103);
                            Player.EventListener.super.onPlayerError(error);
                        }

                        @Override
                        public void onLoadingChanged(boolean z) {
                            Log.d("DEBUG", "onLoadingChanged");
                            // Message 104 carries no argument, so the new loading flag itself is
                            // not passed on.
                            getProgressHandler(AudioPlayerBinder.this).sendEmptyMessage(104);
                            Player.EventListener.super.onLoadingChanged(z);
                        }

                        @Override
                        public void onPlayerStateChanged(boolean z, int state) {
                            Log.d("DEBUG", "onPlayerStateChanged");
                            Message message = new Message();
                            message.what = 102;
                            // arg1 holds the Player.STATE_* value; the playWhenReady flag is not
                            // sent.
                            message.arg1 = state;
                            getProgressHandler(AudioPlayerBinder.this).sendMessage(message);
                            Player.EventListener.super.onPlayerStateChanged(z, state);
                        }

                        @Override
                        public void onPositionDiscontinuity(int reason) {
                            Log.d("DEBUG", "onPositionDiscontinuity");
                            // Only automatic transitions reach the interface default; every other
                            // reason just logs.
                            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                                Player.EventListener.super.onPositionDiscontinuity(reason);
                            }
                        }

                        @Override
                        public void onShuffleModeEnabledChanged(boolean z) {
                            Log.d("DEBUG", "onShuffleModeEnabledChanged");
                            Player.EventListener.super.onShuffleModeEnabledChanged(z);
                        }

                        @Override
                        public void onRepeatModeChanged(int mode) {
                            Log.d("DEBUG", "onRepeatModeChanged");
                            Player.EventListener.super.onRepeatModeChanged(mode);
                        }
                    }
                    currentPlayer.addListener(new PlayerEventListener());
                    // The first tick runs on a later pass of the main loop, so setProgressHandler
                    // must have been called by then.
                    this.mainHandler.post(this.progressRunnable);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final void pause() {
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        } else if (currentPlayer != null) {
            if (currentPlayer != null) {
                // Only playWhenReady is cleared; the player keeps its media and position, so
                // play() continues from there.
                currentPlayer.setPlayWhenReady(false);
                this.playing = false;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
        }
    }

    public final void play() {
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        } else if (currentPlayer != null) {
            if (currentPlayer != null) {
                currentPlayer.setPlayWhenReady(true);
                this.playing = true;
                // A new play request clears the error count, giving later failures a full set of
                // retries.
                this.errorRetries = 0;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
        }
    }

    public final void prepareMedia() {
        // Needs dataSourceFactory and the player from startPlayback and the URL from setAudioUrl;
        // each that is missing throws UninitializedPropertyAccessException. The URL is read at
        // this moment, so setAudioUrl must come first.
        DefaultDataSourceFactory factory = this.dataSourceFactory;
        if (factory != null) {
            ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(factory);
            String url = this.audioUrl;
            if (url == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioUrl");
                throw null;
            }
            // A progressive source reads the URL as a single plain media stream.
            ProgressiveMediaSource source = sourceFactory.createMediaSource(Uri.parse(url));
            Intrinsics.checkExpressionValueIsNotNull(source, "ProgressiveMediaSource.F…Uri.parse(this.audioUrl))");
            this.mediaSource = source;
            SimpleExoPlayer currentPlayer = this.player;
            if (currentPlayer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            } else if (source != null) {
                currentPlayer.prepare(source);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mediaSource");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dataSourceFactory");
            throw null;
        }
    }

    /**
     * These static accessors give the runnable and the listener class access to fields; the ones
     * for required fields throw when the field is unset instead of returning null.
     */
    public static final Handler getProgressHandler(AudioPlayerBinder audioPlayerBinder) {
        Handler handler = audioPlayerBinder.progressHandler;
        if (handler != null) {
            return handler;
        }
        Intrinsics.throwUninitializedPropertyAccessException("audioProgressUpdateHandler");
        throw null;
    }

    public static final void setPosition(AudioPlayerBinder audioPlayerBinder, int i) {
        audioPlayerBinder.position = i;
    }

    /**
     * May return null; the progress loop checks the result before each use.
     */
    public static final BackgroundPlayingService getService(AudioPlayerBinder audioPlayerBinder) {
        return audioPlayerBinder.service;
    }

    public static final void setErrorRetries(AudioPlayerBinder audioPlayerBinder, int i) {
        audioPlayerBinder.errorRetries = i;
    }

    public static final SimpleExoPlayer getPlayer(AudioPlayerBinder audioPlayerBinder) {
        SimpleExoPlayer currentPlayer = audioPlayerBinder.player;
        if (currentPlayer != null) {
            return currentPlayer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("player");
        throw null;
    }

    public static final int getErrorRetries(AudioPlayerBinder audioPlayerBinder) {
        return audioPlayerBinder.errorRetries;
    }
}
