/*
 * Drives AudioPlayerBinder directly against the stub backend, with a main-looper Handler standing
 * in for the progress listener: messages with what 102 carry a playback state in arg1, and
 * messages with what 103 are counted as errors. The first test plays a WAV to STATE_READY (3) and
 * checks that starting again leaves the old player idle. The second points the binder at a JPEG
 * and counts the error reports.
 */
package app.player

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.Player
import com.pribeno.apps.bolero99player.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudioPlayerBinderTest {
    @Test
    fun playsASongToReadyAndReportsItsStates() {
        val states = mutableListOf<Int>()
        val binder = AudioPlayerBinder()
        binder.setContext(RuntimeEnvironment.getApplication())
        binder.setProgressHandler(Handler(Looper.getMainLooper()) { if (it.what == 102) states.add(it.arg1); true })
        binder.setAudioUrl(TestSupport.backend.address + "audio/file/song01.wav")
        binder.startPlayback()
        binder.prepareMedia()
        binder.play()
        TestSupport.waitFor("STATE_READY") { 3 in states }
        // The next song's player takes the place of this one, which is let go.
        val first = binder.player!!
        binder.startPlayback()
        assertEquals(Player.STATE_IDLE, first.playbackState)
    }

    @Test
    fun retriesAnUnplayableSongElevenTimesAndReportsEveryError() {
        var errors = 0
        val binder = AudioPlayerBinder()
        binder.setContext(RuntimeEnvironment.getApplication())
        binder.setProgressHandler(Handler(Looper.getMainLooper()) { if (it.what == 103) errors++; true })
        binder.setAudioUrl(TestSupport.backend.address + "thumb/song01/hqdefault.jpg")
        binder.startPlayback()
        binder.prepareMedia()
        // Twelve reports means the first failure plus eleven retries, and errorRetries then holds
        // 11.
        TestSupport.waitFor("the retries") { errors == 12 }
        // Idles on so that a thirteenth report, if one came, would be counted before the check.
        TestSupport.idleUntil(2) { errors > 12 }
        assertEquals(listOf(12, 11), listOf(errors, binder.errorRetries))
    }
}
