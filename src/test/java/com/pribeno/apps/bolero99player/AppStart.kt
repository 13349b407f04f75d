package com.pribeno.apps.bolero99player

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start under Robolectric, its host (README: mvn -B test -Dtest=AppStart): the stub
 * backend on this machine, the launcher, then the main screen with its playlist. Not a test.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        TestSupport.configure()
        TestSupport.hostPlayingService()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(PlayingActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.playlist_recycler_view)
        TestSupport.waitFor("the playlist") { list.adapter!!.itemCount > 1 }
        TestSupport.idleUntil(1) { false }
        println("Main screen, playlist page (backend at ${TestSupport.backend.address}):")
        for (i in 0 until list.childCount) {
            list.getChildAt(i).findViewById<TextView>(R.id.tv_title)?.let { println("  ${it.text}") }
        }
    }
}
