/*
 * Tests the launcher's routing, the timer dialog, the push-message service and the background
 * intent service. launch sets host values, runs SplashActivity and returns the intent it started.
 * The push test hands RemoteMessage bundles straight to MyFirebaseMessagingService and reads back
 * notifications and WorkManager state. The intent-service test calls onHandleIntent directly on a
 * built service while the playing service is hosted.
 */
package com.pribeno.apps.bolero99player

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.pribeno.apps.bolero99player.services.BackgroundPlayingIntentService
import com.pribeno.apps.bolero99player.services.MyFirebaseMessagingService
import com.pribeno.apps.bolero99player.ui.playing.TimerSettingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartAndServicesTest {
    private fun launch(vararg hostValues: Pair<String, String>): Intent {
        TestSupport.configure(*hostValues)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // In each case tested, the splash screen finishes and hands over to another screen, and
        // the intent it started is the routing result.
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun launcherOpensThePlayerUnlessAForcedUpdateNamesANewerVersion() {
        assertEquals(PlayingActivity::class.java.name, launch().component!!.className)
        assertEquals(PlayingActivity::class.java.name, launch("force_update" to "true").component!!.className)
        // Only the pair of a forced update and version code 2 sends the user to the store; either
        // one alone opens the player.
        assertEquals(PlayingActivity::class.java.name, launch("version_code" to "2").component!!.className)
        val store = launch("force_update" to "true", "version_code" to "2")
        assertEquals("market://details?id=com.pribeno.apps.bolero99player", store.dataString)
    }

    @Test
    fun timerDialogReturnsTheChosenMinutes() {
        val dialog = Robolectric.buildActivity(TimerSettingDialog::class.java).setup().get()
        // The seekbar starts at five minutes. At 90 the label switches to the hours form, 1:30:00.
        assertEquals("Dừng phát nhạc sau 05:00 phút", dialog.findViewById<TextView>(R.id.tv_setting_time).text.toString())
        dialog.findViewById<SeekBar>(R.id.time_seekbar).progress = 90
        assertEquals("Dừng phát nhạc sau 1:30:00 giây", dialog.findViewById<TextView>(R.id.tv_setting_time).text.toString())
        dialog.findViewById<Button>(R.id.btn_ok).performClick()
        // The result carries the seekbar progress unchanged, so minutes go back to the caller.
        assertEquals(90, shadowOf(dialog).resultIntent.getIntExtra("TIME_VALUE", 0))
        assertTrue(dialog.isFinishing)
    }

    /**
     * Builds a RemoteMessage from a raw bundle. The gcm.notification keys give it a title and
     * body, and the data pairs add the app's own keys.
     */
    private fun message(vararg data: Pair<String, String>) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.notification.title", "Bài hát mới")
        putString("gcm.notification.body", "Nghe ngay")
        for ((key, value) in data) putString(key, value)
    })

    @Test
    fun pushMessagesNotifyEnqueueTheWorkerAndOpenTheirSong() {
        TestSupport.configure()
        val app = RuntimeEnvironment.getApplication()
        // This line is here only for what reading TestSupport.workManager does before the service
        // is created; its value is discarded.
        TestSupport.workManager
        val push = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        fun opens(id: Int) = notifications.getNotification(id)?.contentIntent?.let { shadowOf(it).savedIntent }
        push.onMessageReceived(message("push_notification_new_song" to "1", "hash" to "song01"))
        // Song pushes use notification id 2211 and the other types use 2210, so a later message of
        // each kind replaces the earlier notification.
        TestSupport.waitFor("the song notification") { opens(2211) != null }
        push.onMessageReceived(message("type" to "news"))
        TestSupport.waitFor("the news notification") { opens(2210) != null }
        // The news notification carries no song hash.
        assertNull(opens(2210)!!.getStringExtra(MyFirebaseMessagingService.HASH))
        // A later song notification opens its own song.
        push.onMessageReceived(message("push_notification_new_song" to "1", "hash" to "song03"))
        TestSupport.waitFor("the second song") { opens(2211)!!.getStringExtra(MyFirebaseMessagingService.HASH) == "song03" }
        push.onMessageReceived(message("type" to "update"))
        // After an update push and an empty one, the 2210 notification opens SplashActivity.
        push.onMessageReceived(message())
        TestSupport.waitFor("the update notification") { opens(2210)!!.component!!.className == SplashActivity::class.java.name }
        val song = opens(2211)!!
        assertEquals(2, notifications.allNotifications.size)
        val work = WorkManager.getInstance(app)
        TestSupport.waitFor("a worker a message") {
            // Each of the five messages enqueues one MyWorker run, and all five must succeed.
            work.getWorkInfosByTag(MyWorker::class.java.name).get().count { it.state == WorkInfo.State.SUCCEEDED } == 5
        }
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "action.ads.reload" })

        // Starting main with the intent from the saved song notification plays that song, song03.
        val main = TestSupport.startMain(song)
        TestSupport.waitFor("the pushed song") { main.currentItem?.hash_ytid == "song03" }
    }

    @Test
    fun intentServicePlaysFromThePositionAndPauses() {
        TestSupport.configure()
        val player = TestSupport.hostPlayingService().Audioplayer
        fun send(action: String, vararg extras: Pair<String, String>) {
            // Actions and extras use the com.pribeno.apps.audioplayeronline prefix that the
            // service matches on.
            val intent = Intent("com.pribeno.apps.audioplayeronline.action.$action")
            for ((key, value) in extras) intent.putExtra("com.pribeno.apps.audioplayeronline.extra.$key", value)
            Robolectric.buildIntentService(BackgroundPlayingIntentService::class.java, intent).create().get().onHandleIntent(intent)
        }
        // PLAY_POS is passed as the string 500, and the URL points at a WAV on the stub backend.
        send("PLAY", "PLAY_URL" to TestSupport.backend.address + "audio/file/song05.wav", "PLAY_POS" to "500")
        // Playback state 3 is STATE_READY, so this waits until the player is both ready and
        // playing.
        TestSupport.waitFor("playing") { player.isPlaying && (player.player?.playbackState ?: 0) >= 3 }
        assertEquals(TestSupport.backend.address + "audio/file/song05.wav", player.audioUrl)
        send("PAUSE")
        TestSupport.waitFor("paused") { !player.isPlaying }
        assertFalse(player.getPlayerControl().playWhenReady)
        // Playing by URL leaves currentItem unset.
        assertNull(player.currentItem)
    }
}
