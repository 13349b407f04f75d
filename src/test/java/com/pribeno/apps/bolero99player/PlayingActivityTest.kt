/*
 * Drives the main PlayingActivity end to end through TestSupport: playing a song, paging and
 * tapping the playlist, the favourite button, the sleep timer, and the notification and media-key
 * controls routed through the playing service. Each test starts from TestSupport.startMain. It
 * then waits with waitFor or advances the main looper's clock with idleFor, because playback,
 * notification updates and list binding happen in posted work rather than at once.
 */
package com.pribeno.apps.bolero99player

import android.app.Activity
import android.content.Intent
import android.media.session.MediaSession
import android.view.KeyEvent
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remoteconfig.AppUtils
import com.pribeno.apps.bolero99player.ui.playList.PlayListFragment
import com.pribeno.apps.bolero99player.ui.playing.TimerSettingDialog
import com.pribeno.apps.bolero99player.ui.share.LivePlayingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayingActivityTest {
    @Test
    fun message113PlaysTheSongShowsItNotifiesAndPublishesIt() {
        val main = TestSupport.startMain()
        val song = main.songs[1]
        TestSupport.play(main, song)
        assertEquals(song.title, main.findViewById<TextView>(R.id.tv_audio_title).text)
        TestSupport.waitFor("the notification") {
            // android.title is the notification's title extra. The foreground notification is
            // rebuilt later, so its title is polled.
            shadowOf(TestSupport.playingService).lastForegroundNotification?.extras?.getString("android.title") == song.title
        }
        val live = TestSupport.page<LivePlayingFragment>(main).requireView().findViewById<RecyclerView>(R.id.lv_live_list)
        TestSupport.waitFor("the live list") { live.childCount > 0 }
        // The just-played song appears as the first row of the live list.
        assertEquals(song.title, live.getChildAt(0).findViewById<TextView>(R.id.tv_title).text)
    }

    @Test
    fun playlistPagesInSongsAndATapPlaysAndMarksTheRow() {
        val main = TestSupport.startMain()
        val playlist = TestSupport.page<PlayListFragment>(main)
        val list = main.findViewById<RecyclerView>(R.id.playlist_recycler_view)
        TestSupport.waitFor("the first page") { playlist.items.size > 5 && list.childCount > 1 }
        assertEquals(main.songs.take(5).map { it.title }, playlist.items.take(5).map { it.title })
        val loaded = playlist.items.size
        // Scrolling to the last loaded row is what triggers the next page; the count taken before
        // it shows that the list grew.
        list.scrollToPosition(loaded - 1)
        TestSupport.waitFor("the next page") { playlist.items.size > loaded }
        list.scrollToPosition(0)
        // The view holder for row 0 exists only once the row is laid out again after scrolling
        // back.
        TestSupport.waitFor("row 0") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestSupport.waitFor("song 0 plays") { main.currentItem?.hash_ytid == main.songs[0].hash_ytid }
        // isActivated is how the playing row is marked, and it updates after the song changes.
        TestSupport.waitFor("row 0 marked") { list.findViewHolderForAdapterPosition(0)!!.itemView.isActivated }
    }

    @Test
    fun favouriteButtonSavesTheSongAndTintsItself() {
        val main = TestSupport.startMain()
        TestSupport.play(main, main.songs[2])
        val fav = main.findViewById<ImageButton>(R.id.btn_fav)
        fav.performClick()
        TestSupport.waitFor("the tint") { fav.colorFilter != null }
        assertTrue(AppUtils.isFavorite(main, main.songs[2].hash_ytid))
        // Leaving within the half second before the button is re-read.
        fav.performClick()
        // Destroying the activity and then idling a further second lets any work still pending
        // from the second click run after the screen is gone.
        TestSupport.mainController.pause().stop().destroy()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun sleepTimerPausesWhenTheTimeIsUpAndCancelStopsIt() {
        val main = TestSupport.startMain()
        TestSupport.play(main, main.songs[0])
        val timer = main.findViewById<ImageButton>(R.id.btn_timer)
        timer.performClick()
        val dialog = shadowOf(main).nextStartedActivityForResult
        assertEquals(TimerSettingDialog::class.java.name, dialog.intent.component!!.className)
        // TIME_VALUE is in minutes, so 1 arms a one-minute timer.
        shadowOf(main).receiveResult(dialog.intent, Activity.RESULT_OK, Intent().putExtra("TIME_VALUE", 1))
        TestSupport.waitFor("the tint") { timer.colorFilter != null }
        // At 59 seconds the minute has not run out, so playback goes on. Two more seconds cross
        // 60, which pauses playback and clears the button tint.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(59))
        assertTrue(main.player!!.isPlaying)
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(2))
        assertFalse(main.player!!.isPlaying)
        assertNull(timer.colorFilter)

        main.player!!.play()
        timer.performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("TIME_VALUE", 1))
        TestSupport.waitFor("the tint") { timer.colorFilter != null }
        // A click on the armed timer cancels it, so 61 seconds later the song is still playing and
        // the tint is gone.
        timer.performClick()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(61))
        assertTrue(main.player!!.isPlaying)
        assertNull(timer.colorFilter)
    }

    @Test
    fun notificationButtonsAndMediaKeysDriveThePlayer() {
        val main = TestSupport.startMain()
        TestSupport.play(main, main.songs[3])
        val service = TestSupport.playingService
        fun press(button: Int) {
            main.sendBroadcast(Intent("ACTION_NOTIFICATION_BUTTON_CLICK").putExtra("WHAT_BUTTON_CLICKED", button))
            shadowOf(main.mainLooper).idle()
        }
        // In this broadcast, button 100 toggles play and pause, 103 skips forward, 102 goes back,
        // and 101 stops playback and takes the service out of the foreground, as the assertion
        // after each press shows.
        press(100)
        assertFalse(main.player!!.isPlaying)
        press(100)
        assertTrue(main.player!!.isPlaying)
        press(103)
        TestSupport.waitFor("the next song") { main.currentItem == main.songs[4] }
        press(102)
        TestSupport.waitFor("the previous song") { main.currentItem == main.songs[3] }
        TestSupport.waitFor("the notification") {
            shadowOf(service).lastForegroundNotification?.extras?.getString("android.title") == main.songs[3].title
        }
        press(101)
        assertFalse(main.player!!.isPlaying)
        assertTrue(shadowOf(service).isForegroundStopped)

        fun key(code: Int) {
            // As the system delivers a media key: to the session's framework callback.
            fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
            // Two private mCallback fields lead from the framework session to the
            // MediaSession.Callback that the system would call.
            val callback = field(field(service.mMediaSession.mediaSession, "mCallback"), "mCallback") as MediaSession.Callback
            callback.onMediaButtonEvent(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, code)))
            shadowOf(main.mainLooper).idle()
        }
        key(KeyEvent.KEYCODE_MEDIA_PLAY)
        assertTrue(main.player!!.isPlaying)
        key(KeyEvent.KEYCODE_MEDIA_PAUSE)
        assertFalse(main.player!!.isPlaying)
        key(KeyEvent.KEYCODE_MEDIA_NEXT)
        // songs[3] was playing, so next moves to songs[4].
        TestSupport.waitFor("the next song by key") { main.currentItem == main.songs[4] }
        assertNotNull(main.currentItem)
    }
}
