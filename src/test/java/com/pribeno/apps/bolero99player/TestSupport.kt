package com.pribeno.apps.bolero99player

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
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

/** Shared setup: the stub backend on this machine, the app's config pointed at it, and waiting. */
object TestSupport {
    val backend: BackendServer by lazy {
        BackendServer.start(0, BackendServer.songsFile(), "local-access-token")
    }

    /**
     * What Android does as the process starts (the Firebase init provider), then backend_address
     * pointed at the stub backend and the remote config set up, as the app's start does.
     */
    fun configure() {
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
        return service
    }

    /** Runs the main looper in small steps, with short real sleeps for the network threads, until done. */
    fun waitFor(what: String, seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", done())
    }
}
