/*
 * Runs audio playback as a service that owns one AudioPlayerBinder, one MediaSessionCompat and a
 * foreground media notification. onCreate builds the session, installs the media-button callback
 * and registers controlReceiver. onStartCommand then creates the binder that onBind hands out, so
 * a client must start the service before binding. BackgroundPlayingIntentService does this,
 * calling startService before bindService. Song-info broadcasts and notification button clicks
 * arrive through controlReceiver. Those that change what is shown end in showNotification, which
 * loads the cover with Glide on a single worker thread and then calls startForeground.
 */
package com.pribeno.apps.bolero99player.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import app.player.AudioPlayerBinder;
import app.remoteconfig.AppUtils;

import androidx.core.app.NotificationCompat;

import com.pribeno.apps.bolero99player.PlayingActivity;
import com.pribeno.apps.bolero99player.R;
import com.pribeno.apps.bolero99player.model.DataModel;

import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundPlayingService extends Service {

    /**
     * Button ids are carried as the WHAT_BUTTON_CLICKED extra. Values 100 to 103 fall inside the
     * Integer cache range of -128 to 127, so the boxed == comparisons in controlReceiver match on
     * value.
     */
    public static final Integer playPauseButtonId = 100;
    public static final Integer closeButtonId = 101;
    public static final Integer prevButtonId = 102;
    public static final Integer nextButtonId = 103;
    /**
     * The same id is used by every startForeground call and by the cancel call for the close
     * button, so each post replaces the previous notification instead of adding another one.
     */
    public static final Integer notificationId = 12212;

    /**
     * Stays null until the first onStartCommand; onBind, onUnbind, showNotification and
     * updatePlaybackState all dereference it.
     */
    public AudioPlayerBinder Audioplayer = null;
    /**
     * Holds the binder's current item from onUnbind so that the next onBind or binder creation can
     * restore it.
     */
    public DataModel.AudioItem mCurrentItem = null;
    public String title = "";

    public static Integer getNotificationId() {
        return notificationId;
    }


    /**
     * Cover source handed to Glide in showNotification; it is replaced by each song-info
     * broadcast.
     */
    public String thumb = "";

    public MediaSessionCompat mMediaSession = null;

    /**
     * Handles both registered actions on the main thread: song-info updates refresh the
     * notification, and button clicks drive the player or ask other components to change song.
     */
    public BroadcastReceiver controlReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if (action == "action.update.playing.song.info") {
                        String songTitle = intent.getStringExtra("SONG_TITLE");
                        long duration = intent.getLongExtra("SONG_DURATION", 0L);
                        // The current position is read as an int extra and widened, while the
                        // duration is read as a long. A missing extra gives 0 for either.
                        long currentPosition = Long.valueOf(intent.getIntExtra("SONG_DURATION_CURRENT", 0));
                        String thumb = intent.getStringExtra("SONG_THUMB");

                        setTitle(BackgroundPlayingService.this, songTitle);
                        setThumb(BackgroundPlayingService.this, thumb);
                        // The stored title and thumb are read back rather than the raw extras, so
                        // a null extra clears the stored value.
                        showNotification(getTitle(BackgroundPlayingService.this), duration, currentPosition, getThumb(BackgroundPlayingService.this), Audioplayer.getPlayerControl().getPlaybackState());
                    } else if (action == "ACTION_NOTIFICATION_BUTTON_CLICK") {
                        Integer whatButtonClicked = intent.getIntExtra("WHAT_BUTTON_CLICKED", 0);
                        // Branches on the button id that showNotification put into each
                        // PendingIntent.
                        if (whatButtonClicked == playPauseButtonId) {
                            PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
                            playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE);
                            if (getPlayer(BackgroundPlayingService.this) != null) {
                                int state;
                                if (getPlayer(BackgroundPlayingService.this).isPlaying()) {
                                    // The new state is the opposite of the current one: a playing
                                    // player is paused and reported as STATE_PAUSED.
                                    state = PlaybackStateCompat.STATE_PAUSED;
                                    getPlayer(BackgroundPlayingService.this).pause();
                                } else {
                                    state = PlaybackStateCompat.STATE_PLAYING;
                                    getPlayer(BackgroundPlayingService.this).play();
                                }


                                // The position is reported as 0 with speed 1.0, timestamped with
                                // elapsedRealtime so the session can extrapolate from it.
                                playbackStateBuilder.setState(state, 0L, 1.0F, SystemClock.elapsedRealtime());

                                getMediaSession(BackgroundPlayingService.this).setPlaybackState(playbackStateBuilder.build());
                                // Duration and position are passed as 0, so the rebuilt metadata
                                // carries a duration of 0 after a play/pause click.
                                refreshNotification(BackgroundPlayingService.this, getTitle(BackgroundPlayingService.this), 0L, 0L, getThumb(BackgroundPlayingService.this), Audioplayer.getPlayerControl().getPlaybackState());
                            }
                        } else if (whatButtonClicked == closeButtonId) {
                            try {
                                if (getPlayer(BackgroundPlayingService.this) != null) {
                                    if (getPlayer(BackgroundPlayingService.this).isPlaying()) {
                                        getPlayer(BackgroundPlayingService.this).pause();
                                    }
                                }

                                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(getNotificationId());
                                // Removes the foreground notification but does not stop the
                                // service; the player stays bound and paused.
                                stopForeground(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (whatButtonClicked == prevButtonId) {
                            // Asks another receiver to choose the previous song, identified by the
                            // current item's getHash_ytid. It assumes a player with a current
                            // item.
                            context.sendBroadcast(new Intent("action.request.play.prev.song").putExtra("extra.play.song.id", getPlayer(BackgroundPlayingService.this).getCurrentItem().getHash_ytid()));
                        } else if (whatButtonClicked == nextButtonId) {
                            context.sendBroadcast(new Intent("action.request.play.next.song").putExtra("extra.play.song.id", getPlayer(BackgroundPlayingService.this).getCurrentItem().getHash_ytid()));
                        }
                    }
                }
            };

    /**
     * Static accessors take the service explicitly and are called from the anonymous receiver and
     * session callback with BackgroundPlayingService.this.
     */
    public static String getTitle(BackgroundPlayingService backgroundPlayingService) {
        return backgroundPlayingService.title;
    }

    public static String setTitle(BackgroundPlayingService backgroundPlayingService, String songTitle) {
        backgroundPlayingService.title = songTitle;
        return songTitle;
    }

    /**
     * Forwards to showNotification, which posts through NOTIFICATION_POSTER, so the visible
     * notification changes only after any cover load finishes.
     */
    public static void refreshNotification(BackgroundPlayingService backgroundPlayingService, String title, Long duration, Long currentPosition, String thumb, Integer playbackState) {
        backgroundPlayingService.showNotification(title, duration, currentPosition, thumb, playbackState);
    }

    public static String getThumb(BackgroundPlayingService backgroundPlayingService) {
        return backgroundPlayingService.thumb;
    }

    public static String setThumb(BackgroundPlayingService backgroundPlayingService, String thumb) {
        backgroundPlayingService.thumb = thumb;
        return thumb;
    }

    public static AudioPlayerBinder getPlayer(BackgroundPlayingService backgroundPlayingService) {
        return backgroundPlayingService.Audioplayer;
    }

    public static MediaSessionCompat getMediaSession(BackgroundPlayingService backgroundPlayingService) {
        return backgroundPlayingService.mMediaSession;
    }

    public NotificationManager notificationManager = null;
    /**
     * A single-thread executor runs cover-load tasks one at a time in submission order, so an
     * older notification cannot be posted after a newer one. It is static, so one worker serves
     * every instance of the service.
     */
    private static final ExecutorService NOTIFICATION_POSTER = Executors.newSingleThreadExecutor();

    /**
     * Called from each onStartCommand; recreating a channel with an existing id does not change
     * its importance.
     */
    public final void createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must equal the channel id passed to NotificationCompat.Builder in showNotification,
            // or the notification has no channel on API 26 and above.
            String channelId = "Bolero99ForegroundServiceChannel";
            String name = "n_channel";
            String description = "Bolero 99 audio player";
            // Low importance posts without sound, which fits a notification rebuilt on every song
            // change.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = null;

            channel = new NotificationChannel(channelId, name, importance);

            channel.setDescription(description);
            // Overrides the name passed to the constructor, so the user sees this string.
            channel.setName("Bolero 99 notification");
            channel.enableVibration(false);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public void logDuration(long duration) {
        Log.d("MDS", "/duration = " + duration);
    }

    /**
     * Publishes a playback state at pos with the player's current state; bitRate and duration go
     * only to the log.
     */
    public void updatePlaybackState(long pos, float bitRate, long duration) {

        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE);

        int state = Audioplayer.getPlayerControl().getPlaybackState();

        // Speed 1 with the elapsedRealtime timestamp lets session clients advance the position
        // themselves. For example, pos 30000 reported 5 seconds ago reads as about 35000.
        playbackStateBuilder.setState(state, pos, 1f, SystemClock.elapsedRealtime());

        PlaybackStateCompat playbackState = playbackStateBuilder.build();


        Log.d("MDS", "pos = " + pos + "/bitRate = " + bitRate + "/duration = " + duration);
        mMediaSession.setPlaybackState(playbackState);
    }

    @SuppressLint("ResourceType")
    public final void showNotification(String title, Long duration, Long currentPosition, String thumb, Integer playbackState) {

        RemoteViews contentViewTiny = new RemoteViews(getPackageName(), R.layout.notification_playback_control_view_mini);
        RemoteViews contentViewBig = new RemoteViews(getPackageName(), R.layout.notification_playback_control_view_expand);

        contentViewTiny.setTextViewText(R.id.tv_playing_title, title);
        // The button shows the pause icon while playing and the play icon otherwise, converted to
        // a Bitmap because RemoteViews takes bitmaps here.
        contentViewTiny.setImageViewBitmap(R.id.exo_play_pause, AppUtils.Companion.drawableToBitmap((this.Audioplayer.isPlaying()) ? getBaseContext().getDrawable(R.drawable.ic_pause_white_24px) : getBaseContext().getDrawable(R.drawable.ic_play_arrow_white_24px)));

        contentViewBig.setTextViewText(R.id.tv_playing_title, title);
        contentViewBig.setImageViewBitmap(R.id.exo_play_pause, AppUtils.Companion.drawableToBitmap((this.Audioplayer.isPlaying()) ? getBaseContext().getDrawable(R.drawable.ic_pause_white_24px) : getBaseContext().getDrawable(R.drawable.ic_play_arrow_white_24px)));
        contentViewBig.setTextViewText(R.id.tv_playing_title, title);

        Intent notificationIntent = new Intent(this, PlayingActivity.class);

        // Tapping the notification body opens PlayingActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // One Intent object is reused for the four buttons. Each getBroadcast call records its
        // extras at that moment, and the distinct request codes 0 to 4 make these separate
        // PendingIntents. Extras alone do not distinguish PendingIntents.
        Intent intent = new Intent("ACTION_NOTIFICATION_BUTTON_CLICK");

        intent.putExtra("WHAT_BUTTON_CLICKED", playPauseButtonId);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // action and request code, so a rebuild keeps each button bound to its current id.
        PendingIntent btnPlayTinyContent = PendingIntent.getBroadcast(BackgroundPlayingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentViewTiny.setOnClickPendingIntent(R.id.exo_play_pause, btnPlayTinyContent);
        PendingIntent btnPlayBigContent = PendingIntent.getBroadcast(BackgroundPlayingService.this, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentViewBig.setOnClickPendingIntent(R.id.exo_play_pause, btnPlayBigContent);

        intent.putExtra("WHAT_BUTTON_CLICKED", closeButtonId);
        PendingIntent btnPlayCloseContent = PendingIntent.getBroadcast(BackgroundPlayingService.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentViewBig.setOnClickPendingIntent(R.id.btn_close, btnPlayCloseContent);

        intent.putExtra("WHAT_BUTTON_CLICKED", prevButtonId);
        PendingIntent btnPlayPrevContent = PendingIntent.getBroadcast(BackgroundPlayingService.this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentViewBig.setOnClickPendingIntent(R.id.exo_play_prev, btnPlayPrevContent);

        intent.putExtra("WHAT_BUTTON_CLICKED", nextButtonId);
        PendingIntent btnPlayNextContent = PendingIntent.getBroadcast(BackgroundPlayingService.this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentViewBig.setOnClickPendingIntent(R.id.exo_play_next, btnPlayNextContent);

        new NotificationCompat.BigTextStyle()
                .bigText(title);

        // Media Session
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

        // Metadata is set on the session before the notification is built, so MediaStyle shows
        // this title and duration.
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_WRITER, "Tổng hợp nhạc HOT");
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, "Tổng hợp nhạc HOT");
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Bolero, Trữ tình, Liên khúc, Quê hương HAY ");
        // Unboxes duration, so a null Long throws here.
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration.longValue());

        MediaMetadataCompat metadata = metadataBuilder.build();


        mMediaSession.setMetadata(metadata);
        // Stored in a one-element array so the anonymous Runnable below can assign to it; a
        // captured local must be effectively final.
        final Bitmap[] icon = {BitmapFactory.decodeResource(this.getResources(), R.drawable.default_disk_cover_background)};

        // Like the RemoteViews icon, the action shows pause while playing and play while paused.
        Integer resourcePlayerIcon = (!Audioplayer.isPlaying()) ? R.drawable.ic_play_arrow_white_24px : R.drawable.ic_pause_white_24px;

        // Also an array so the worker thread can add the large icon to this builder after the
        // method returns.
        final NotificationCompat.Builder[] builder = {new NotificationCompat.Builder(getApplicationContext(), "Bolero99ForegroundServiceChannel")

                .setSmallIcon(R.drawable.ic_play_arrow_white_24px)
                .setContentTitle(title)
                .setContentText("Nhiều ca sĩ")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(false)
                .setColorized(true)
                .setColor(R.color.colorPrimary)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setVibrate(new long[]{0})
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .addAction(R.drawable.ic_skip_previous_24px, "Bài hát trước",
                        PendingIntent.getBroadcast(this, 2,
                                new Intent("ACTION_NOTIFICATION_BUTTON_CLICK").putExtra("WHAT_BUTTON_CLICKED", prevButtonId),
                                PendingIntent.FLAG_UPDATE_CURRENT))

                .addAction(resourcePlayerIcon, "Dừng/Phát",
                        PendingIntent.getBroadcast(this, 4,
                                new Intent("ACTION_NOTIFICATION_BUTTON_CLICK").putExtra("WHAT_BUTTON_CLICKED", playPauseButtonId),
                                PendingIntent.FLAG_UPDATE_CURRENT))

                .addAction(R.drawable.ic_skip_next_24px, "Bài hát tiếp ",
                        PendingIntent.getBroadcast(this, 3,
                                new Intent("ACTION_NOTIFICATION_BUTTON_CLICK").putExtra("WHAT_BUTTON_CLICKED", nextButtonId),
                                PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(R.drawable.ic_close_black_24dp, "Close",
                        PendingIntent.getBroadcast(this, 1,
                                new Intent("ACTION_NOTIFICATION_BUTTON_CLICK").putExtra("WHAT_BUTTON_CLICKED", closeButtonId),
                                PendingIntent.FLAG_UPDATE_CURRENT))

                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mMediaSession.getSessionToken())
                        .setShowCancelButton(true)
                        .setShowActionsInCompactView(0, 1, 2))

                .setPriority(NotificationCompat.PRIORITY_LOW)
        };

        // This catch covers only handing the task over; exceptions inside run() are handled there or
        // end that task.
        try {

            // Loads the cover in the background, then posts the foreground notification
            // (one update after another, so that an older one cannot land last)
            NOTIFICATION_POSTER.execute(new Runnable()
            {
                // Runs on the NOTIFICATION_POSTER thread, so the blocking get below never holds up
                // the main thread.
                @Override
                public void run()
                {
                    try
                    {
                        final com.bumptech.glide.RequestBuilder<Bitmap> bitmap_temp
                                = com.bumptech.glide.Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(thumb);

                        // submit starts an asynchronous Glide load whose result is read through
                        // the FutureTarget.
                        final FutureTarget<Bitmap> submit = bitmap_temp.submit();

                        // Blocks until Glide finishes; a failed load surfaces as
                        // ExecutionException.
                        icon[0] = submit.get();
                        Bitmap bitmap = icon[0];
                        // Shrinks the cover to a third of each side. For example, 600x600 becomes
                        // 200x200, which keeps the bitmap in the notification small.
                        Bitmap resizedBitmap = AppUtils.Companion.resizeBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3);

                        builder[0].setLargeIcon(resizedBitmap);
                        // Releases the Glide request once the resized copy is in the builder.
                        com.bumptech.glide.Glide.with(getApplicationContext()).clear(submit);


                    } catch (final ExecutionException | InterruptedException e)
                    {
                        e.printStackTrace();
                    } finally
                    {
                        // Placed in finally so the notification is posted even when the cover load
                        // fails, then without a large icon.
                        Notification notification = builder[0].build();

                        // Assignment replaces every flag the builder set with FLAG_NO_CLEAR alone.
                        notification.flags = Notification.FLAG_NO_CLEAR;
                        // Promotes the service to the foreground with this notification, replacing
                        // any earlier one under the same id.
                        BackgroundPlayingService.this.startForeground(getNotificationId(), notification);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BackgroundPlayingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("LON", "onBind ->  audioServiceBinder");
        // Returns the binder made in onStartCommand after pointing it at this service and
        // restoring any item saved at the last unbind.
        this.Audioplayer.setService(this);
        if (mCurrentItem != null) {
            Audioplayer.setCurrentItem(mCurrentItem);
        }
        return Audioplayer;
    }

    @Override
    public void onCreate() {

        // Create a MediaSessionCompat
        mMediaSession = new MediaSessionCompat(getApplicationContext(), BackgroundPlayingService.class.getSimpleName());

        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE);
        // Enable callbacks from MediaButtons and TransportControls
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // The session callback handles hardware and headset buttons because of the flags set
        // above.
        mMediaSession.setCallback(new MediaSessionCompat.Callback() {

            @Override
            public void onCommand(String s, Bundle bundle, ResultReceiver resultReceiver) {
                super.onCommand(s, bundle, resultReceiver);
            }

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                try {
                    // A missing extras bundle or key event throws here; the catch below swallows
                    // the exception and the event is still reported as handled.
                    KeyEvent keyEvent = (KeyEvent) mediaButtonEvent.getExtras().get(Intent.EXTRA_KEY_EVENT);
                    // Only key-down is acted on, so one press toggles once rather than on both
                    // down and up.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyEvent.getKeyCode()) {
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                if (getPlayer(BackgroundPlayingService.this) == null) {
                                    return true;
                                }
                                if (getPlayer(BackgroundPlayingService.this).isPlaying()) {
                                    getPlayer(BackgroundPlayingService.this).pause();
                                } else {
                                    getPlayer(BackgroundPlayingService.this).play();
                                }
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                // The outer check already requires the player to be stopped with
                                // an item loaded, so this path reaches play().
                                if (!getPlayer(BackgroundPlayingService.this).isPlaying() && getPlayer(BackgroundPlayingService.this).getCurrentItem() != null) {
                                    if (getPlayer(BackgroundPlayingService.this).isPlaying()) {
                                        getPlayer(BackgroundPlayingService.this).pause();
                                    } else {
                                        getPlayer(BackgroundPlayingService.this).play();
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                if (getPlayer(BackgroundPlayingService.this).isPlaying() && getPlayer(BackgroundPlayingService.this).getCurrentItem() != null) {
                                    getPlayer(BackgroundPlayingService.this).pause();
                                }
                                break;

                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                // Asks for the next song by broadcast, like the notification
                                // button, rather than switching tracks here.
                                sendBroadcast(new Intent("action.request.play.next.song").putExtra("extra.play.song.id", getPlayer(BackgroundPlayingService.this).getCurrentItem().getHash_ytid()));
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                sendBroadcast(new Intent("action.request.play.prev.song").putExtra("extra.play.song.id", getPlayer(BackgroundPlayingService.this).getCurrentItem().getHash_ytid()));
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                } catch (Exception ignore) {
                }

                // Every path returns true, so the session treats all media button events as
                // consumed.
                return true;
            }

        });


        // Both actions go to the same receiver; a registration failure is only logged.
        try {
            registerControlReceiver("action.update.playing.song.info");
            registerControlReceiver("ACTION_NOTIFICATION_BUTTON_CLICK");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate();
    }

    private void registerControlReceiver(String action) {
        IntentFilter filter = new IntentFilter(action);
        // From API 33 a receiver can be registered with an export flag; here it is registered as
        // not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Passes media-button intents delivered through startService to the session callback;
        // other intents are ignored.
        androidx.media.session.MediaButtonReceiver.handleIntent(mMediaSession, intent);

        // The binder and active session are created only on the first start, so later starts keep
        // the same player.
        if (Audioplayer == null) {
            mMediaSession.setActive(true);
            this.Audioplayer = new AudioPlayerBinder();
            this.Audioplayer.setService(this);
            if (mCurrentItem != null) {
                this.Audioplayer.setCurrentItem(mCurrentItem);
            }
        }
        createNotificationChannel();
        // The system does not recreate the service after killing it, so the binder exists only
        // after an explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Saves the current item so onBind or a newly created binder can restore it.
        mCurrentItem = Audioplayer.getCurrentItem();
        Log.i("LON", "onUnbind ->  audioServiceBinder = null");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Deactivates and releases the session and unregisters the receiver registered in
        // onCreate.
        mMediaSession.setActive(false);
        mMediaSession.release();
        unregisterReceiver(controlReceiver);
        super.onDestroy();
    }
}
