/*
 * Covers the secondary screens reached from the main activity: the live list fed from today's node
 * of the main database, the favourites page backed by AppUtils storage, the search activity, the
 * ad banners and the options-menu screens. Lists are checked through the titles helper and rows
 * are tapped with performClick. The tests then wait for main.currentItem to change.
 */
package com.pribeno.apps.bolero99player

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.audio.list.SearchListAdapter
import app.remoteconfig.AppUtils
import app.remoteconfig.FirebaseConfig
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pribeno.apps.bolero99player.ui.playList.FavListFragment
import com.pribeno.apps.bolero99player.ui.playing.PlayingFragment
import com.pribeno.apps.bolero99player.ui.share.LivePlayingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import ui.gallery.GalleryViewModel
import ui.home.HomeViewModel

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Reads only the children the RecyclerView has laid out, so it reflects the visible rows, not
     * the adapter's whole count.
     */
    private fun titles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }

    @Test
    fun liveListShowsTodaysPlaysNewestFirstCappedAtTwentyWithoutRepeatsAndATapPlays() {
        val main = TestSupport.startMain()
        val live = TestSupport.page<LivePlayingFragment>(main).requireView().findViewById<RecyclerView>(R.id.lv_live_list)
        val today = FirebaseConfig.getMainDatabase().child(AppUtils.getCurrentDate())
        // Twenty-one plays, titled play 1 to play 21, each reuse songs[i % 12], so play 20 is
        // songs[8] and play 21 is songs[9].
        for (i in 1..21) today.push().setValue(main.songs[i % 12].copy(title = "play $i", live_time_show = "").toMap())
        // Twenty-one plays yield twenty rows, which is the cap.
        assertEquals(20, live.adapter!!.itemCount)
        // songs[9] is the same song as play 21, so the repeat replaces that row instead of adding
        // one. The top three rows become play 21 again, play 20 and play 19.
        today.push().setValue(main.songs[9].copy(title = "play 21 again", live_time_show = "").toMap())
        TestSupport.waitFor("the rows") { live.childCount > 2 }
        assertEquals(listOf("play 21 again", "play 20", "play 19"), titles(live).take(3))
        // The entry was written moments ago, well under a minute, so it gets the just-now label.
        assertEquals("Vừa xong", live.getChildAt(0).findViewById<TextView>(R.id.tv_live_time).text)
        // Row 1 is play 20, which is songs[8].
        live.getChildAt(1).performClick()
        TestSupport.waitFor("the tapped song") { main.currentItem?.hash_ytid == main.songs[8].hash_ytid }
    }

    @Test
    fun favouritesShowPlayAndDeleteFromStorage() {
        val main = TestSupport.startMain()
        val fav = TestSupport.page<FavListFragment>(main).requireView()
        // With nothing saved, the empty-list layout is shown.
        assertEquals(View.VISIBLE, fav.findViewById<View>(R.id.lo_empty_list).visibility)
        AppUtils.saveFavorite(main, main.songs[4])
        AppUtils.saveFavorite(main, main.songs[6])
        // Pausing and resuming the activity makes the page reload the saved favourites.
        TestSupport.mainController.pause().resume()
        val list = fav.findViewById<RecyclerView>(R.id.fav_list_recycler_view)
        TestSupport.waitFor("the favourites") { list.childCount == 2 }
        assertEquals(View.GONE, fav.findViewById<View>(R.id.lo_empty_list).visibility)
        assertEquals(listOf(main.songs[4].title, main.songs[6].title), titles(list))
        list.getChildAt(1).performClick()
        TestSupport.waitFor("the favourite plays") { main.currentItem?.hash_ytid == main.songs[6].hash_ytid }
        list.getChildAt(0).findViewById<View>(R.id.btn_more_option).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_delete))
        // Deleting row 0 removes songs[4] from storage and leaves only songs[6].
        assertEquals(listOf(main.songs[6].hash_ytid), AppUtils.loadFavorites(main).map { it.hash_ytid })
        TestSupport.waitFor("the row to go") { list.childCount == 1 }
    }

    @Test
    fun searchFiltersAsTypedAndATapPlaysTheSongAndCloses() {
        val main = TestSupport.startMain()
        shadowOf(main).clickMenuItem(R.id.action_search)
        val controller = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val search = controller.get()
        shadowOf(search.mainLooper).idle()
        val list = search.findViewById<RecyclerView>(R.id.search_list_recycler_view)
        val adapter = list.adapter as SearchListAdapter
        // The options menu is built by hand here to reach the SearchView action view.
        val menu = androidx.appcompat.view.menu.MenuBuilder(search)
        search.onCreateOptionsMenu(menu)
        val field = menu.findItem(R.id.song_search).actionView as SearchView
        // The query is set again on each poll because the song list loads later. An upper-case
        // query that matches the mixed-case titles shows that the filter ignores case.
        TestSupport.waitFor("the songs") {
            field.setQuery("LIÊN KHÚC", false)
            adapter.itemCount == 2
        }
        TestSupport.waitFor("the rows") { list.childCount == 2 }
        assertEquals(listOf("Liên khúc mùa xuân", "Liên khúc chiều mưa"), titles(list))
        // A search intent delivered to the running activity also filters by its query. Neither
        // matching title contains dân ca, so the match is not made on the title.
        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra("query", "dân ca"))
        TestSupport.waitFor("the kind") { adapter.filteredItems.map { it.title } == listOf("Bến đò xưa", "Câu hò bên bờ sông") }
        TestSupport.waitFor("the rows") { titles(list) == listOf("Bến đò xưa", "Câu hò bên bờ sông") }
        list.getChildAt(1).performClick()
        // Tapping a result finishes the search screen at once, and the main activity then plays
        // the song.
        assertTrue(search.isFinishing)
        TestSupport.waitFor("the found song") { main.currentItem?.title == "Câu hò bên bờ sông" }
    }

    @Test
    fun searchRefusedByTheBackendStaysOpenAndEmpty() {
        val main = TestSupport.startMain()
        // With the access token set to refused, the backend rejects the search request.
        FirebaseRemoteConfig.setHostValue("access_token", "refused")
        val search = Robolectric.buildActivity(SearchActivity::class.java, Intent(main, SearchActivity::class.java)).setup().get()
        // idleUntil returning false means the search screen never began finishing during the idle
        // period.
        assertFalse(TestSupport.idleUntil(2) { search.isFinishing })
        assertEquals(0, search.findViewById<RecyclerView>(R.id.search_list_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun bannersFollowTheAdFlagsAndTheReloadBroadcast() {
        // Starts with no launch intent, and with the favourites and playing banners turned off by
        // their flags.
        val main = TestSupport.startMain(null, "show_ads_favlist" to "false", "show_ads_playing" to "false")
        val favBanner = TestSupport.page<FavListFragment>(main).requireView().findViewById<AdView>(R.id.adView)
        assertEquals(View.GONE, favBanner.visibility)
        assertEquals(View.GONE, TestSupport.page<PlayingFragment>(main).requireView().findViewById<AdView>(R.id.adView).visibility)
        val liveAds = TestSupport.page<LivePlayingFragment>(main).requireView().findViewById<LinearLayout>(R.id.lo_ads_container)
        assertEquals(1, liveAds.childCount)
        FirebaseRemoteConfig.setHostValue("show_ads_favlist", "true")
        // The reload broadcast makes the favourites page read its flag again and show its banner.
        main.sendBroadcast(Intent("action.ads.reload"))
        shadowOf(main.mainLooper).idle()
        assertEquals(View.VISIBLE, favBanner.visibility)
        // After the reload, the live page still has its single ad child rather than gaining
        // another.
        assertEquals(1, liveAds.childCount)
    }

    @Test
    fun optionsMenuOpensTheRatingAndTemplateScreens() {
        val main = TestSupport.startMain()
        val screens = mutableListOf<Fragment>()
        for ((item, text) in listOf(R.id.nav_home to R.string.text_home, R.id.nav_gallery to R.string.text_gallery,
                R.id.nav_share to R.string.text_share)) {
            // Each navigation item puts a screen into screen_container whose first child is a
            // TextView showing that screen's label.
            shadowOf(main).clickMenuItem(item)
            shadowOf(main.mainLooper).idle()
            screens += main.supportFragmentManager.findFragmentById(R.id.screen_container)!!
            val screen = screens.last().requireView()
            assertEquals(main.getString(text), (screen as android.view.ViewGroup).getChildAt(0).let { (it as TextView).text })
        }
        // Home and Gallery wait on the back stack without views, so nothing keeps observing for them.
        assertFalse(ViewModelProvider(screens[0]).get(HomeViewModel::class.java).text.hasObservers())
        assertFalse(ViewModelProvider(screens[1]).get(GalleryViewModel::class.java).text.hasObservers())
        shadowOf(main).clickMenuItem(R.id.action_rating)
        shadowOf(main.mainLooper).idle()
        main.findViewById<Button>(R.id.btn_feedback).performClick()
        // Feedback sends a SENDTO intent and rating opens the store page for this package, both
        // started through the application.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main.application).nextStartedActivity.action)
        main.findViewById<Button>(R.id.btn_rating).performClick()
        assertEquals("market://details?id=" + main.packageName, shadowOf(main.application).nextStartedActivity.dataString)
        assertFalse(main.isFinishing)
    }
}
