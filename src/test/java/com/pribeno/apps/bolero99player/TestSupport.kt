package com.pribeno.apps.bolero99player

import android.os.Looper
import app.remoteconfig.FirebaseConfig
import app.remoteconfig.RemoteConfig
import backend.BackendServer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Shared setup: the stub backend on this machine, the app's config pointed at it, and waiting. */
object TestSupport {
    val backend: BackendServer by lazy {
        BackendServer.start(0, BackendServer.songsFile(), "local-access-token")
    }

    /** Points backend_address at the stub backend and sets the remote config up, as the app's start does. */
    fun configure() {
        FirebaseRemoteConfig.setHostValue("backend_address", backend.address)
        FirebaseConfig.reader.initRemoteConfig()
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
