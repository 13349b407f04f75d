/*
 * Tests RemoteConfig.reader over the test host's values, including what happens after
 * FirebaseConfig.reader loses its remoteConfig through reflection.
 */
package app.remoteconfig

import com.pribeno.apps.bolero99player.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @Test
    fun flagsDefaultToTrueAndStringsRetryOnceWhileTheConfigIsNotSetUp() {
        TestSupport.configure("show_ads_global" to "false")
        assertFalse(RemoteConfig.reader.isShowAdsGlobal())
        // Nulling the private field mimics a config that was never set up. The boolean flag then
        // reads as true, while the string getter recovers, as the false flag read afterwards
        // shows.
        FirebaseConfig.FirebaseConfigReader::class.java.getDeclaredField("remoteConfig")
            .apply { isAccessible = true }.set(FirebaseConfig.reader, null)
        assertTrue(RemoteConfig.reader.isShowAdsGlobal())
        assertThrows(IllegalStateException::class.java) { RemoteConfig.reader.isForceUpdate() }
        assertEquals("local-access-token", RemoteConfig.reader.getAccessToken())
        assertFalse(RemoteConfig.reader.isShowAdsGlobal())
    }

    @Test
    fun versionCodeKeepsTheLow32BitsAndASecondFailureReachesTheCaller() {
        TestSupport.configure("version_code" to "4294967297")
        // 4294967297 is 2^32 + 1, so keeping the low 32 bits gives 1.
        assertEquals(1, RemoteConfig.reader.getVersionCode())
        TestSupport.configure("version_code" to "next")
        assertThrows(NumberFormatException::class.java) { RemoteConfig.reader.getVersionCode() }
    }
}
