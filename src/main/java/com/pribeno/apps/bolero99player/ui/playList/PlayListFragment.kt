package com.pribeno.apps.bolero99player.ui.playList

import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.list.ItemLongClickHolder
import app.audio.list.PlaylistAdapter
import app.remoteconfig.AudioApiClient
import com.pribeno.apps.bolero99player.PlayingActivity
import com.pribeno.apps.bolero99player.R
import com.pribeno.apps.bolero99player.model.DataModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The playlist page: the backend's songs, a page at a time. The last row is the loading footer,
 * which PlaylistAdapter binds from an item of its own; the next page is asked for when the list is
 * scrolled to its end.
 */
class PlayListFragment : Fragment() {
    private val footer = DataModel.AudioItem("", "", "loading-footer", "", "", 0, arrayOf(), "", 0, "")
    val items = arrayListOf(footer)
    val adapter = PlaylistAdapter(items)
    private var page = 0
    private var hasNextPage = true
    private var loading = false
    private val apiService by lazy { AudioApiClient.createApiService() }

    fun newInstance(): PlayListFragment = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_playlist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.playlist_recycler_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
        // message code 113 makes PlayingActivity play the tapped song
        ItemLongClickHolder.onIntLongClick = { position, _ ->
            (activity as PlayingActivity).mainHandler.sendMessage(Message.obtain(null, 113, items[position]))
        }
        if (page == 0) loadNextPage()
    }

    fun loadNextPage() {
        if (loading || !hasNextPage) return
        loading = true
        showLoading(true)
        apiService.getAudioList(page + 1).enqueue(object : Callback<DataModel.AudioListDataResult> {
            override fun onResponse(call: Call<DataModel.AudioListDataResult>, response: Response<DataModel.AudioListDataResult>) {
                val result = response.body() ?: return onFailure(call, IllegalStateException("HTTP ${response.code()}"))
                loading = false
                page = result.page
                hasNextPage = result.hasNextPage
                items.addAll(items.size - 1, result.docs)
                adapter.setShowLoading(false)
                adapter.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<DataModel.AudioListDataResult>, t: Throwable) {
                Log.e("PLAYLIST", "page ${page + 1} failed", t)
                loading = false
                showLoading(false)
            }
        })
    }

    private fun showLoading(show: Boolean) {
        adapter.setShowLoading(show)
        adapter.notifyItemChanged(items.size - 1)
    }

    /** Marks the playing song's row, and unmarks the row played before. */
    fun setCurrentId(hash: String) {
        adapter.setCurrentId(hash)
        for (id in listOf(adapter.getPreviousId(), hash)) {
            val position = items.indexOfFirst { it.hash_ytid == id }
            if (position >= 0) adapter.notifyItemChanged(position)
        }
    }
}
