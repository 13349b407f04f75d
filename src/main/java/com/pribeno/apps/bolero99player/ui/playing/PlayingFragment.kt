/*
 * Now-playing screen: it shows the current item's title and cover and offers buttons for favorite,
 * sleep timer, home, system audio effects, volume and share. A single listener handles all the
 * buttons by comparing the tapped view's id with each button's id. The timer state lives in
 * timerActive and changes through a dialog result, a cancel tap or a cancel broadcast. Favorites
 * are saved by broadcast, and the button is updated from storage afterwards. A banner ad loads
 * when the view is inflated, again whenever showAudioItem runs, and on reload broadcasts.
 */
package com.pribeno.apps.bolero99player.ui.playing

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pribeno.apps.bolero99player.R
import com.pribeno.apps.bolero99player.model.DataModel.AudioItem

import app.callbacks.ViewIds
import app.remoteconfig.AppUtils
import app.remoteconfig.FirebaseConfig
import app.remoteconfig.RemoteConfig

class PlayingFragment : Fragment() {
    lateinit var titleView:TextView
    lateinit var coverView:ImageView
    lateinit var mAdView: AdView
    /**
     * Local copy of the sleep-timer state. It is set true after an OK dialog result and false
     * after a cancel tap or a cancel broadcast. It decides whether a timer tap cancels the timer
     * or opens the dialog.
     */
    var timerActive:Boolean = false
    /**
     * Stays null until showAudioItem runs, and the favorite button does nothing while it is null.
     */
    var currentItem : AudioItem? = null

    /**
     * The when branches look up each button's id in turn and stop at the first match. Every lookup
     * needs the fragment's view to exist.
     */
    private val buttonListener = object:View.OnClickListener{
        override fun onClick(v: View?) {
            when(v?.id){
                requireView().findViewById<ImageButton>(ViewIds.btn_timer).id -> try {
                    if(timerActive){
                        // This fragment's own receiver also gets this broadcast and clears the
                        // state a second time, which has no further effect.
                        context?.sendBroadcast(Intent("action.close.alarm.wakeup.cancel.request"))
                        timerActive = false
                        requireView().findViewById<ImageButton>(ViewIds.btn_timer).setButtonActive(false)
                    } else {
                        val intent = Intent(activity, TimerSettingDialog::class.java)
                        // 115: request code of the timer setting dialog
                        this@PlayingFragment.startActivityForResult(intent,  115)
                    }
                } catch (e:Exception){
                    Toast.makeText(activity,"Rất tiếc, đã phát sinh lỗi khi thực hiện!",Toast.LENGTH_SHORT).show()
                }

                requireView().findViewById<ImageButton>(ViewIds.btn_home).id -> try {
                    activity?.onBackPressed()
                } catch (e: Exception) { Toast.makeText(activity,getString(R.string.msg_err_sorry_with_exception),Toast.LENGTH_SHORT).show() }

                requireView().findViewById<ImageButton>(ViewIds.btn_sound).id -> try {
                    // If no app on the device handles the effects panel, startActivity throws and
                    // the toast below is shown instead.
                    val intent = Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                    startActivity(intent)
                } catch (e: Exception) { Toast.makeText(activity,getString(R.string.msg_err_phone_not_support_function),Toast.LENGTH_SHORT).show() }

                // Using ADJUST_SAME with FLAG_SHOW_UI only brings up the system volume panel for
                // music and leaves the level unchanged.
                requireView().findViewById<ImageButton>(ViewIds.btn_volume).id -> try {
                    (activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
                } catch (e: Exception) { Toast.makeText(activity,getString(R.string.msg_err_sorry_with_exception),Toast.LENGTH_SHORT).show() }

                requireView().findViewById<ImageButton>(ViewIds.btn_fav).id ->{

                    // Taps are ignored until an item has been shown.
                    if(currentItem != null) {
                        context?.sendBroadcast(Intent("action.fav.item.save"))
                        // The button is not set directly. It is re-read from stored favorites 500
                        // ms after the save broadcast, so it shows whatever was stored.
                        // Skipped when the view is gone by then.
                        requireView().findViewById<ImageButton>(ViewIds.btn_fav).postDelayed( {
                            view?.findViewById<ImageButton>(ViewIds.btn_fav)
                                ?.setButtonActive(
                                    AppUtils.isFavorite(
                                        context!!,
                                        currentItem!!.hash_ytid
                                    )
                                )
                        }, 500)
                    }
                }

                // Throws if the fragment has no context.
                requireView().findViewById<ImageButton>(ViewIds.btn_share).id ->AppUtils.shareApp(context!!)
            }
        }
    }

    /**
     * Registered under two separate filters in onViewCreated. The single unregister in onDestroy
     * removes both registrations.
     */
    private val playingReceiver = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent : Intent?) {
            when(intent?.action){
                "action.close.alarm.wakeup.cancel.request" -> { timerActive = false; requireView().findViewById<ImageButton>(ViewIds.btn_timer).setButtonActive(false) }
                "action.ads.reload" -> setupAd()
            }
        }
    }

    override fun onDestroy() {
        try {context?.unregisterReceiver(playingReceiver)} catch (e: Exception){e.printStackTrace()}
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This first ad load reads the flags directly from FirebaseConfig and attaches no listener.
     * Later loads in setupAd use RemoteConfig.reader.
     */
    override fun onCreateView( inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_playing, container, false)

        mAdView = view.findViewById(R.id.adView)
        if(FirebaseConfig.getInstance().getBoolean("show_ads_global") && FirebaseConfig.getInstance().getBoolean("show_ads_playing")) {
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        } else mAdView.visibility = View.GONE

        return view
    }

    //listen response from TimerSettingDialog
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 115 with RESULT_OK, the code passed when the timer dialog is launched,
        // starts the timer.
        super.onActivityResult(requestCode, resultCode, data)
        // Check which request we're responding to
        if (requestCode == 115) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // A missing TIME_VALUE extra falls back to 5, and a null data intent gives null.
                val selectedTimeValue = data?.getIntExtra("TIME_VALUE",5)

                //send result message
                val intent = Intent("action.close.alarm.wakeup.request")
                intent.putExtra("TIME_VALUE",selectedTimeValue)
                context?.sendBroadcast(intent)
                //update button state
                timerActive = true
                // The button is marked active as soon as the request is sent, without waiting for
                // any reply.
                requireView().findViewById<ImageButton>(ViewIds.btn_timer).setButtonActive(true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView = view.findViewById(R.id.tv_audio_title)
        coverView = view.findViewById(R.id.img_music_cover)
        // Works because requireView already returns the view inflated in onCreateView.
        setButtonListeners()

        //setup broadcast receiver for messaging
        context?.registerReceiver(playingReceiver, IntentFilter("action.close.alarm.wakeup.cancel.request"))
        context?.registerReceiver(playingReceiver,IntentFilter("action.ads.reload"))
    }

    /**
     * Active tints the icon with the active-state color, and inactive removes the tint. It throws
     * NullPointerException when the fragment has no context.
     */
    fun ImageButton.setButtonActive(enable:Boolean){
        if(enable){
            val color   = this@PlayingFragment.context?.getColor(R.color.playing_button_active_state_color) ?: throw NullPointerException()
            setColorFilter(color)
        } else {
            this.clearColorFilter()
        }
    }

    /**
     * Needs the view to exist. It updates currentItem, the title, the center-cropped cover and the
     * favorite highlight read from storage.
     */
    fun showAudioItem(audioItem: AudioItem) {
        currentItem = audioItem

        requireView().findViewById<TextView>(ViewIds.tv_audio_title).text       = audioItem.title
        Glide.with(this).load(audioItem.thumb).centerCrop().into(requireView().findViewById<ImageView>(ViewIds.img_music_cover))

        //display favorite button state
        requireView().findViewById<ImageButton>(ViewIds.btn_fav).setButtonActive(AppUtils.isFavorite(context!!, audioItem.hash_ytid))

        // Every new item asks for a new ad while both flags allow it.
        if(RemoteConfig.reader.isShowAdsGlobal() && RemoteConfig.reader.isShowAdsPlaying())
            setupAd()
    }

    fun setButtonListeners() {
        requireView().findViewById<ImageButton>(ViewIds.btn_home).setOnClickListener(buttonListener)
        requireView().findViewById<ImageButton>(ViewIds.btn_fav).setOnClickListener(buttonListener)
        requireView().findViewById<ImageButton>(ViewIds.btn_sound).setOnClickListener(buttonListener)
        requireView().findViewById<ImageButton>(ViewIds.btn_volume).setOnClickListener(buttonListener)
        requireView().findViewById<ImageButton>(ViewIds.btn_timer).setOnClickListener(buttonListener)
        requireView().findViewById<ImageButton>(ViewIds.btn_share).setOnClickListener(buttonListener)
    }

    /**
     * Does not change visibility, so a banner hidden in onCreateView stays hidden even if the
     * flags later turn on.
     */
    fun setupAd(){
        if(RemoteConfig.reader.isShowAdsGlobal() && RemoteConfig.reader.isShowAdsPlaying()) {
            val adRequest =  AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            mAdView.setAdListener(PlayingAdListener())
        }
    }

    /**
     * Only logs load success or failure. The other callbacks do nothing.
     */
    class PlayingAdListener: AdListener() {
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
