/*
 * Shows today's live audio entries from a Firebase Realtime Database child named by the current
 * date, above a banner ad and next to a blinking live icon. One ChildEventListener adds each
 * delivered child to the front of liveList, keeping at most 20 entries, then refreshes the
 * relative times and redraws the LiveAdapter that shares that list. A tap on a row sends the
 * tapped item to PlayingActivity's mainHandler. The list is cleared and the listener re-attached
 * on view creation, on resume and on swipe refresh. An "action.ads.reload" broadcast rebuilds the
 * banner.
 */
package com.pribeno.apps.bolero99player.ui.share

import android.animation.Animator
import android.animation.ValueAnimator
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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.AdView
import com.pribeno.apps.bolero99player.PlayingActivity
import com.pribeno.apps.bolero99player.model.DataModel
import com.pribeno.apps.bolero99player.R

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator

import app.audio.list.ItemTapHolder
import app.audio.list.LiveAdapter
import app.remoteconfig.AdViewUtils
import app.remoteconfig.AppUtils
import app.remoteconfig.FirebaseConfig

class LivePlayingFragment : Fragment() {

    /**
     * This same list object is handed to LiveAdapter, so it must be changed in place (clear, add,
     * remove) and never reassigned, or the adapter keeps showing the old list.
     */
    private var liveList = arrayListOf<DataModel.AudioItem>()

    /**
     * A single listener instance lets loadLiveList detach exactly the object it attached earlier
     * before adding it again.
     */
    private val loadListener = LiveListCallback()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_playing, container, false)
    }


    // used for banner ads
    private lateinit var mAdView: AdView
    /**
     * Computed once in onViewCreated and reused by every later loadAds call, so loadAds must not
     * run before it is set.
     */
    private lateinit var adSize: AdSize

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BANNER ADS
        val adContainerView: LinearLayout = view.findViewById(R.id.lo_ads_container)
        val windowManager: WindowManager = AdViewUtils.getWindowManager(context!!)
        adSize = AdViewUtils.getAdSize(windowManager, adContainerView, context!!)
        loadAds()

        // LIVE LIST
        requireView().findViewById<RecyclerView>(R.id.lv_live_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.lv_live_list).adapter =
            LiveAdapter(liveList)
        var dividerItemDecoration = DividerItemDecoration(
            requireView().findViewById<RecyclerView>(R.id.lv_live_list).context,
            DividerItemDecoration.VERTICAL
        )
        val dividerDrawable = ContextCompat.getDrawable(this.context!!, R.drawable.list_item_diver)
        dividerItemDecoration.setDrawable(dividerDrawable!!)
        requireView().findViewById<RecyclerView>(R.id.lv_live_list).addItemDecoration(
            dividerItemDecoration
        )
        requireView().findViewById<RecyclerView>(R.id.lv_live_list).itemAnimator = DefaultItemAnimator()
        // onIntTap is one shared holder field, and assigning it replaces any earlier handler. The
        // position indexes liveList directly, so it relies on the adapter showing the list in the
        // same order. The cast requires the host activity to be PlayingActivity.
        ItemTapHolder.onIntTap = { position, itemViewResource ->
            val playingActivity = activity as PlayingActivity
            val handler = playingActivity.mainHandler
            val message = Message()
            message.what = 113
            message.obj = liveList[position]
            handler.sendMessage(message)
        }

        startIconBlink()
        // On first show, onResume also clears and loads after this call, so loading runs twice.
        // Detaching before attaching inside loadLiveList keeps that from doubling the callbacks.
        loadLiveList()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            // The listener delivers data asynchronously, so the spinner is switched off again
            // straight away and does not wait for the entries.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
            // Re-attaching the listener makes Firebase replay the existing children through
            // onChildAdded, so the old entries are cleared first to keep them from piling up.
            liveList.clear()
            loadLiveList()
            loadAds()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        }

        // Registered here and unregistered in onDestroy. A failure is only printed.
        try {
            context?.registerReceiver(adsReloadReceiver, IntentFilter("action.ads.reload"))
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }

    inner class LiveListCallback : ChildEventListener {
        override fun onCancelled(error: DatabaseError) {

        }

        override fun onChildRemoved(snapshot: DataSnapshot) {

        }

        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {

        }

        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            // Copies the live fields into an AudioItem, filling the fields a live entry lacks with
            // "", 0 and an empty array. The shown time is computed from now, so a live_time 90 s
            // old gives formatRelativeTime(90000).
            var liveItem = snapshot.getValue(object : GenericTypeIndicator<DataModel.LiveItem>() {})!!
            val newItem = DataModel.AudioItem(
                liveItem.title!!,
                liveItem.thumb!!,
                liveItem.hash!!,
                liveItem.duration!!,
                "",
                0,
                arrayOf(),
                liveItem.kind_of!!,
                liveItem.live_time!!,
                AppUtils.formatRelativeTime(System.currentTimeMillis() - liveItem.live_time!!)
            )

            try {
                // Keeps the list at 20 entries at most, matching the 20 passed in loadLiveList.
                // The last, oldest entry is dropped before a new one goes to the front; a repeat of
                // the first takes its place.
                if (liveList.size >= 20 && !isSameAsFirst(newItem)) {
                    liveList.removeAt(liveList.size - 1)
                }

                // DUPLICATE GUARD
                if (!isSameAsFirst(newItem)) {
                    // limitToLast delivers children in ascending key order, so inserting each one
                    // at index 0 leaves the newest key first. For example, a, b, c ends up as c,
                    // b, a.
                    liveList.add(0, newItem)
                } else {
                    // REPLACE FIRST POSITION INSTEAD
                    liveList.removeAt(0)
                    liveList.add(0, newItem)
                    Log.i("DUP", "DUP = ${newItem.title}")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                // Runs even after a caught exception. The view lookup is null-safe, so a callback
                // that arrives after the view is gone skips the redraw.
                refreshLiveTimes()
                view?.findViewById<RecyclerView>(R.id.lv_live_list)
                    ?.apply {
                        (adapter as LiveAdapter).notifyDataSetChanged()
                    }
            }
        }

        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

        }

    }

    /**
     * An empty list always gives false. Otherwise the result is true only when hash_ytid matches
     * the first entry.
     */
    private fun isSameAsFirst(anItem: DataModel.AudioItem): Boolean {
        if (liveList.size == 0) {
            return false
        } else if (liveList[0].hash_ytid == anItem.hash_ytid) {
            return true
        } else {
            return false
        }
    }

    override fun onResume() {
        Log.i("FRAG", "onResume")
        // Clearing comes before the reload because the listener replays every child again.
        liveList.clear()
        loadLiveList()
        super.onResume()
    }

    /**
     * Detaches from and then attaches to the same date-keyed query, so at most one copy of
     * loadListener is live on it. limitToLast(20) delivers only the 20 highest keys under today's
     * node.
     */
    fun loadLiveList() {
        FirebaseConfig.getMainDatabase()
            .child(AppUtils.getCurrentDate())
            .limitToLast(20)
            .removeEventListener(loadListener)
        FirebaseConfig.getMainDatabase()
            .child(AppUtils.getCurrentDate())
            .limitToLast(20)
            .addChildEventListener(loadListener)
    }

    private fun startIconBlink() {
        try {
            // The icon starts hidden and becomes visible only in onAnimationStart. It then fades
            // in over 2000 ms after a 3000 ms delay, repeating without end.
            requireView().findViewById<ImageView>(R.id.icon_live).visibility = View.INVISIBLE
            YoYo.with(Techniques.FadeIn)
                .duration(2000)
                .delay(3000)
                .repeatMode(ValueAnimator.INFINITE)
                .repeat(ValueAnimator.INFINITE)
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                        Log.i("AN", "on repeat")
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        Log.i("AN", "on start")
                        requireView().findViewById<ImageView>(R.id.icon_live).visibility = View.VISIBLE
                    }

                })
                .playOn(requireView().findViewById<ImageView>(R.id.icon_live))
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }

    private fun loadAds() {
        val adContainerView = requireView().findViewById<LinearLayout>(R.id.lo_ads_container)
        // Any old banner is destroyed and removed before a new one is built. Each call therefore
        // leaves exactly one AdView in the container.
        if (adContainerView.childCount > 0) {
            // On the first call mAdView is not set yet, and this check avoids the lateinit access
            // error if the container already has children.
            if (::mAdView.isInitialized) mAdView.destroy()
            adContainerView!!.removeAllViews()
        }
        val adRequest = AdRequest.Builder().build()
        mAdView = AdView(this@LivePlayingFragment.context)
        adContainerView.addView(mAdView)
        mAdView.adUnitId = getString(R.string.ads_banner_unit_id_live_fragment)
        mAdView.setAdSize(adSize)
        mAdView.requestLayout()
        mAdView.loadAd(adRequest)
        // The listener is attached after loadAd is called, and it only logs load success or
        // failure.
        mAdView.adListener = AdLoadListener()
    }

    inner class AdLoadListener : com.google.android.gms.ads.AdListener() {
        override fun onAdClosed() {
        }

        override fun onAdFailedToLoad(p0: Int) {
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

    /**
     * Recomputes every entry's shown time against the current clock, then redraws the list.
     * requireView throws once the view is gone, and that exception is caught and printed here.
     */
    private fun refreshLiveTimes() {
        try {
            liveList.forEach {
                it.live_time_show =
                    AppUtils.formatRelativeTime(System.currentTimeMillis() - it.live_time)
            }
            requireView().findViewById<RecyclerView>(R.id.lv_live_list).apply {
                (adapter as LiveAdapter).notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    inner class AdsReloadReceiver() : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            when (intent?.action) {
                "action.ads.reload" -> {
                    // Builds a new banner in place of the current one, reusing the adSize computed
                    // in onViewCreated.
                    loadAds()
                }
            }
        }
    }

    /**
     * Created together with the fragment, so it already exists when onViewCreated registers it.
     */
    private val adsReloadReceiver = AdsReloadReceiver()

    override fun onDestroy() {
        try {
            // Pairs with the registration in onViewCreated. If it was never registered, the
            // exception is caught and printed.
            context?.unregisterReceiver(adsReloadReceiver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        super.onDestroy()
    }

    companion object

}
