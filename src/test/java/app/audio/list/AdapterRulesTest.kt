package app.audio.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribeno.apps.bolero99player.TestSupport
import com.pribeno.apps.bolero99player.model.DataModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdapterRulesTest {
    private fun song(title: String, kind: String, hash: String = title) =
        DataModel.AudioItem(title, "http://localhost/t/hq.jpg", hash, "3:20.0", "", 0, arrayOf(), kind, 0, "")

    private val parent = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context)
    }

    @Test
    fun playlistEndsWithTheFooterAndActivatesOnlyThePlayingRow() {
        val adapter = PlaylistAdapter(arrayListOf(song("a", "Bolero"), song("b", ""), song("", "", "footer")))
        assertEquals(listOf(0, 0, 1), (0..2).map { adapter.getItemViewType(it) })
        assertEquals(1, PlaylistAdapter(arrayListOf(song("a", ""))).getItemViewType(0))
        adapter.setCurrentId("a")
        adapter.setCurrentId("b")
        assertEquals("a", adapter.getPreviousId())
        val rows = (0..1).map { adapter.createViewHolder(parent, 0).also { holder -> adapter.bindViewHolder(holder, it) } }
        assertEquals(listOf(false, true), rows.map { it.itemView.isActivated })
        val footer = adapter.createViewHolder(parent, 1) as LoadingViewHolder
        adapter.bindViewHolder(footer, 2)
        assertEquals(View.INVISIBLE, footer.progressBar.visibility)
        adapter.setShowLoading(true)
        adapter.bindViewHolder(footer, 2)
        assertEquals(View.VISIBLE, footer.progressBar.visibility)
    }

    @Test
    fun searchMatchesTitleOrKindInAnyCaseNewestMatchFirst() {
        val adapter = SearchListAdapter(arrayListOf(song("Mưa rơi", "Bolero"), song("Chiều", "Dân ca"), song("Đêm", "mưa ngâu")))
        var redraws = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { redraws++ }
        })
        fun filter(query: String): List<String> {
            adapter.filteredItems = arrayListOf(song("stale", ""))
            adapter.filter.filter(query)
            TestSupport.waitFor("the filter") { adapter.filteredItems.none { it.title == "stale" } }
            return adapter.filteredItems.map { it.title }
        }
        assertEquals(listOf("Đêm", "Mưa rơi"), filter("MƯA"))
        assertEquals(listOf("Mưa rơi", "Chiều", "Đêm"), filter(""))
        assertEquals(emptyList<String>(), filter("không có"))
        assertEquals(0, adapter.itemCount)
        assertEquals(3, redraws)
        assertTrue(filter("dân").single() == "Chiều")
        assertFalse(adapter.itemCount == 0)
    }
}
