/*
 * Shows the saved favorites as a list, with a banner ad that remote config can turn on or off.
 * onViewCreated connects the ad view, the RecyclerView with a FavoriteAdapter, the tap and delete
 * handlers, and swipe-to-refresh, then loads the list and registers the ad-reload receiver.
 * loadFavList reads the stored favorites again, shows or hides the empty-list layout and hands the
 * new list to the adapter. It runs again on every resume and every refresh. Tapping a row sends
 * message 113, carrying the tapped item, to the PlayingActivity's handler.
 */
package com.pribeno.apps.bolero99player.ui.playList

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pribeno.apps.bolero99player.PlayingActivity
import com.pribeno.apps.bolero99player.R
import com.pribeno.apps.bolero99player.model.DataModel.AudioItem

import app.callbacks.ViewIds
import app.audio.list.FavoriteAdapter
import app.audio.list.ItemClickHolder
import app.remoteconfig.AppUtils
import app.remoteconfig.RemoteConfig

class FavListFragment : Fragment() {
    /**
     * Replaced by each loadFavList call rather than filled in place. The click handler reads this
     * property when a tap happens, so a tap always uses the latest loaded list.
     */
    var favItems    :ArrayList<AudioItem> = ArrayList()

    /**
     * Assigned in onViewCreated before setupAd and before the receiver is registered, so neither
     * touches it while it is unset.
     */
    private lateinit var mAdView: AdView

    /**
     * On an ad-reload broadcast the banner is hidden first and then rebuilt. setupAd shows it
     * again only if both ad flags still allow it.
     */
    private val adsReloadReceiver = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent : Intent?) {
            when(intent?.action){
                "action.ads.reload" -> {
                    if(mAdView.visibility == View.VISIBLE)
                        mAdView.visibility = View.GONE
                    setupAd()
                }
            }
        }
    }


    override fun onDestroy() {
        // Undoes the registration made in onViewCreated. The try swallows the
        // IllegalArgumentException that is thrown when the receiver was never registered.
        try {context?.unregisterReceiver(adsReloadReceiver)} catch (e: Exception){e.printStackTrace()}
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_favlist, container, false)
        return view
    }

    /**
     * Order matters here: mAdView must be set before setupAd, and the adapter must be attached
     * before loadFavList, which casts it to FavoriteAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAdView = view.findViewById(R.id.adView)
        setupAd()

        //hook recyclerView into this fragment
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(ViewIds.fav_list_recycler_view)
        val divider  = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        // Throws if the fragment has no context or the drawable cannot be loaded.
        divider.setDrawable(ContextCompat.getDrawable(context!!,R.drawable.list_item_diver)!!);

        recyclerView.apply {
            layoutManager  = LinearLayoutManager(activity)
            addItemDecoration(divider)
            // Starts with the empty list. loadFavList later passes the real data through setItems.
            adapter        = FavoriteAdapter(favItems)
        }
        //hook adapter onClick event into this fragment
        class FavItemClickHandler: (Int, View) -> Unit {
            /**
             * The position must be valid for the current favItems, or get throws.
             */
            override fun invoke(p: Int, v: View) {  sendPlayMessage(p,v) }
            fun sendPlayMessage(position:Int, view: View){
                // The cast requires the host activity to be a PlayingActivity. Any other host
                // throws ClassCastException on the first tap.
                val mainHandler = (activity as PlayingActivity).mainHandler
                // message code 113 is handled by the activity's handler, obj carries the chosen item
                val msg = Message().apply { what = 113; obj = favItems.get(position) }
                mainHandler.sendMessage(msg)
            }
        }

        // A new handler object is registered each time the view is created.
        ItemClickHolder.setOnIntClick(FavItemClickHandler())
        // a favourite deleted from the popup leaves storage too
        ItemClickHolder.setOnStringClick { hash, _ -> AppUtils.removeFavorite(requireContext(), hash) }

        //---------- setup Swipe down to refresh event -------------
        view.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // loadFavList runs synchronously on the main thread, so the spinner is switched on
                // and then off again right after the reload finishes.
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = true
                loadFavList()
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = false
            }
        })

        //loading fav item
        loadFavList()

        // Registered only after the list is loaded. A failure is logged and the fragment simply
        // gets no ad reloads.
        try {context?.registerReceiver(adsReloadReceiver,IntentFilter("action.ads.reload"))} catch (e: Exception){e.printStackTrace()}
    }

    override fun onResume() {
        // On first display the list loads twice, once in onViewCreated and again here. Favorites
        // changed on other screens show up when the user returns.
        loadFavList()
        super.onResume()
    }


    /**
     * Any failure is caught and logged, for example requireView throwing when no view exists. When
     * that happens the displayed list stays as it was.
     */
    fun loadFavList(){
        try{
            //reload the saved favorites and hand them to the existing adapter
            favItems = AppUtils.loadFavorites(context!!)
            //checking saved items
            if(favItems.size > 0)  requireView().findViewById<LinearLayout>(ViewIds.lo_empty_list).visibility = View.GONE //if there is at least 1 item - hide 'empty list' text.
            else                 requireView().findViewById<LinearLayout>(ViewIds.lo_empty_list).visibility = View.VISIBLE // if there is no item to display - show 'empty list' text instead.

            //update data source for adapter & notify it.
            (requireView().findViewById<RecyclerView>(ViewIds.fav_list_recycler_view).adapter as FavoriteAdapter).setItems(favItems)
            // The adapter already holds the new list at this point, so the full redraw shows the
            // new data.
            requireView().findViewById<RecyclerView>(ViewIds.fav_list_recycler_view).adapter?.notifyDataSetChanged()
            // childCount counts the row views currently attached, which may be fewer than
            // favItems.size or out of date before the next layout pass.
            Log.i("LON","fav list -> ${requireView().findViewById<ViewGroup>(ViewIds.fav_list_recycler_view).childCount.toString()}")
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun setupAd(){
        // Ads show only when both the global flag and the favorites-list flag are true. Otherwise
        // the banner is hidden.
        if(RemoteConfig.reader.isShowAdsGlobal() && RemoteConfig.reader.isShowAdsFavlist()){
            mAdView.visibility = View.VISIBLE
            mAdView.requestLayout()
            val adRequest =  AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            // Each call sends a new ad request and attaches a new listener.
            mAdView.setAdListener(FavAdListener())
        } else mAdView.visibility = View.GONE
    }

    /**
     * Only logs load success or failure. The other callbacks do nothing.
     */
    class FavAdListener: AdListener() {
        override fun onAdClosed() {
        }

        override fun onAdFailedToLoad(adError: Int) {
            Log.i("adView", "onAdFailedToLoad")
        }

        override fun onAdLeftApplication() {
        }

        override fun onAdLoaded() {
            Log.i("adView", "Loaded")
        }

        override fun onAdOpened() {
        }

        override fun onAdClicked() {
        }
    }
}
