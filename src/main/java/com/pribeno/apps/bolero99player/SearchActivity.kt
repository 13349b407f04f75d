/*
 * Shows a searchable list of audio items fetched from a remote API. onCreate sets up the
 * RecyclerView with a SearchListAdapter over the still-empty items list, loads a banner ad,
 * registers a finish callback and then calls loadSongs, whose asynchronous response swaps the
 * loaded list into the adapter. Query text typed or submitted in the SearchView, or delivered by
 * an ACTION_SEARCH intent, is passed to the adapter's filter. Every query path and the response
 * handler cast the RecyclerView's adapter to SearchListAdapter, so they depend on the adapter set
 * in onCreate.
 */
package com.pribeno.apps.bolero99player

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.widget.LinearLayout
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.list.PlaylistCallbackHolder
import app.audio.list.SearchListAdapter
import app.remoteconfig.AppUtils
import app.remoteconfig.AudioApiClient
import app.remoteconfig.RemoteConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pribeno.apps.bolero99player.model.DataModel
import kotlinx.android.synthetic.main.activity_search.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchActivity : AppCompatActivity() {

    /**
     * A singleton function object used as the lazy initializer, so the API service is created only
     * when apiService is first read, which happens in loadSongs.
     */
    private object ApiServiceFactory: () -> AudioApiClient.AudioApiService {
        override fun invoke(): AudioApiClient.AudioApiService {
            return AudioApiClient.createApiService()
        }

    }


    private val apiServiceLazy by lazy(ApiServiceFactory)

    /**
     * Reads through the lazy delegate: the first read builds the service through
     * ApiServiceFactory, and later reads return that same instance.
     */
    private val apiService: AudioApiClient.AudioApiService
        get() = apiServiceLazy



    /**
     * Assigned in onCreate; loadAd uses a safe call, so the ad request is skipped while this is
     * null.
     */
    private var adView:AdView?= null
    /**
     * Starts empty and is handed to the adapter before any data exists; onResponse later replaces
     * both this field and the adapter's list (updateList) with the loaded list.
     */
    var  items:ArrayList< DataModel.AudioItem> = ArrayList(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        val supportActionBar = supportActionBar
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        adView = findViewById(R.id.adView)
        loadAd()


        //lets apply divider item decoration
        //1) lets get teh drawable
        val drawable = ContextCompat.getDrawable(this, R.drawable.list_item_diver)
        //lets get the divider item decorator and set it
        val dividerItemDecoration =  DividerItemDecoration(this, RecyclerView.VERTICAL)
        // The non-null assertion throws a NullPointerException if the divider drawable resource
        // cannot be resolved.
        dividerItemDecoration.setDrawable(drawable!!)
        val list =  search_list_recycler_view
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = SearchListAdapter(items)
        list.addItemDecoration(dividerItemDecoration)
        list.itemAnimator = DefaultItemAnimator()
        // The cast assumes the RecyclerView's parent is a LinearLayout; the bottom margin equals
        // the navigation bar height, which pairs with the translucent navigation enabled below.
        val params = list.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = AppUtils.getNavigationBarHeight(this)
        // Assigning the shared holder's callback replaces any callback set before; when it is
        // invoked, this screen closes.
        PlaylistCallbackHolder.onComplete= {
            //finish this screen
            finish()
        }

        val appUtils = AppUtils()
        appUtils.setTranslucentNavigation(true, this)
        appUtils.setTranslucentStatus(true, this)

                // Called after the adapter is attached, so the response handler always finds a
                // SearchListAdapter to update.
                loadSongs()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)
// Get the SearchView and set the searchable configuration
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchMenuItem = menu.findItem(R.id.song_search)
        val searchView:SearchView = searchMenuItem.actionView as SearchView

// Assumes current activity is the searchable activity
        searchView.setMaxWidth(Integer.MAX_VALUE)
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Both callbacks filter the same way and return false, leaving SearchView's default
        // handling in place.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextChange(query: String): Boolean {
                Log.i("QUERY",query)
                val list = search_list_recycler_view
                val adapter =list.adapter as SearchListAdapter
                //run query
                adapter.getFilter().filter(query)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                Log.i("QUERY","submitted =$query")
                val list = search_list_recycler_view
                val adapter =list.adapter as SearchListAdapter
                //run query
                adapter.getFilter().filter(query)
                return false
            }
        })
        searchView.queryHint = getString(R.string.search_hint)
        // Setting isIconified to false shows the search field already expanded instead of as an
        // icon.
        searchView.isIconified= false
        return true
    }

    /**
     * Only ACTION_SEARCH intents are handled; any other intent is ignored, and the query extra may
     * be null.
     */
    override fun onNewIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            val list = search_list_recycler_view
            val adapter = list.adapter as SearchListAdapter
            //run query
            adapter.getFilter().filter(query)

        }
    }


    private fun loadSongs(){
        val access_token =RemoteConfig.reader.getAccessToken()
        // Retrofit on Android delivers these callbacks on the main thread, which lets onResponse
        // touch the views directly.
        apiService.searchAudio(access_token).enqueue(object : Callback<ArrayList<DataModel.AudioItem>> {
            // A failed request is only logged, so the list stays empty and filtering has nothing
            // to match.
            override fun onFailure(call: Call<ArrayList<DataModel.AudioItem>>, t: Throwable) {
                //handle error
                Log.e("E",t.message)
            }

            // A null body, such as from an error response, returns early and keeps the previous
            // list.
            override fun onResponse(call: Call<ArrayList<DataModel.AudioItem>>, response: Response<ArrayList<DataModel.AudioItem>>) {
                //show the data on the listview
                items = response.body() ?: return
                Log.i("QUERY","Loaded data size = ${items.size}")
                val list = search_list_recycler_view
                val adapter = list.adapter as SearchListAdapter
                // updateList replaces the adapter's data, and notifyDataSetChanged then redraws
                // every row.
                adapter.updateList(items)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun loadAd() {
        adView?.loadAd(AdRequest.Builder().build())
    }

}
