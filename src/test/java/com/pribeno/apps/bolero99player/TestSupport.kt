package com.pribeno.apps.bolero99player

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Message
import androidx.fragment.app.Fragment
import androidx.work.impl.WorkManagerInitializer
import com.pribeno.apps.bolero99player.model.DataModel
import app.remoteconfig.FirebaseConfig
import app.remoteconfig.RemoteConfig
import backend.BackendServer
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pribeno.apps.bolero99player.services.BackgroundPlayingService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Shared setup: the stub backend on this machine, the app's config pointed at it, and waiting. */
object TestSupport {
    val backend: BackendServer by lazy {
        BackendServer.start(0, BackendServer.songsFile(), "local-access-token")
    }

    /**
     * What Android does as the process starts (the Firebase init provider), then backend_address
     * pointed at the stub backend and the remote config set up, as the app's start does.
     */
    fun configure(vararg hostValues: Pair<String, String>) {
        for (key in listOf("show_ads_global", "show_ads_favlist", "show_ads_playing", "force_update", "version_code", "access_token")) {
            FirebaseRemoteConfig.setHostValue(key, null)
        }
        for ((key, value) in hostValues) FirebaseRemoteConfig.setHostValue(key, value)
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        FirebaseRemoteConfig.setHostValue("backend_address", backend.address)
        FirebaseConfig.reader.initRemoteConfig()
    }

    /**
     * Does what Android does for the app's bindService: starts BackgroundPlayingService and hands
     * its binder to whoever binds it.
     */
    fun hostPlayingService(): BackgroundPlayingService {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, BackgroundPlayingService::class.java)
        val service = Robolectric.buildService(BackgroundPlayingService::class.java, intent).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, BackgroundPlayingService::class.java), service.onBind(intent))
        playingService = service
        return service
    }

    lateinit var playingService: BackgroundPlayingService
    lateinit var mainController: ActivityController<PlayingActivity>

    /** WorkManager, set up once in this process as its init provider does. */
    val workManager by lazy { Robolectric.setupContentProvider(WorkManagerInitializer::class.java) }

    /** The app from its main screen, with the songs loaded from the backend. */
    fun startMain(intent: Intent? = null, vararg hostValues: Pair<String, String>): PlayingActivity {
        configure(*hostValues)
        hostPlayingService()
        mainController = Robolectric.buildActivity(PlayingActivity::class.java, intent).setup()
        val main = mainController.get()
        waitFor("the songs") { main.songs.isNotEmpty() && main.player != null }
        return main
    }

    /** Plays the song through the main screen's handler, as a tap does, and waits until it is ready. */
    fun play(main: PlayingActivity, song: DataModel.AudioItem) {
        main.mainHandler.sendMessage(Message.obtain(null, 113, song))
        waitFor("${song.title} ready") { main.currentItem?.hash_ytid == song.hash_ytid && (main.player!!.player?.playbackState ?: 0) >= 3 }
    }

    inline fun <reified T : Fragment> page(main: PlayingActivity): T =
        main.supportFragmentManager.fragments.filterIsInstance<T>().first()

    /** Runs the main looper in small steps, with short real sleeps for the network threads, until done. */
    fun idleUntil(seconds: Int, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return done()
    }

    fun waitFor(what: String, seconds: Int = 15, done: () -> Boolean) =
        assertTrue("timed out waiting for $what", idleUntil(seconds, done))
}
