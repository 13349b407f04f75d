/*
 * Handles Firebase Cloud Messaging events. Each incoming message enqueues a one-time MyWorker job,
 * and a message with a notification payload also posts a system notification chosen by its data
 * keys. When a "push_notification_new_song" key is present, showSongNotification opens
 * PlayingActivity with the song's hash; otherwise, showNotification opens PlayingActivity, or
 * SplashActivity when the type is "update". Both methods share the FCM_STREAM channel, fetch the
 * image with Glide on a new thread, and post from a finally block, so the notification is still
 * shown when the image fetch throws. A refreshed token subscribes the device to the "all_devices"
 * topic.
 */
package com.pribeno.apps.bolero99player.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.remoteconfig.AppUtils
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pribeno.apps.bolero99player.MyWorker
import com.pribeno.apps.bolero99player.PlayingActivity
import com.pribeno.apps.bolero99player.R
import com.pribeno.apps.bolero99player.SplashActivity
import java.util.concurrent.ExecutionException

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * The worker is scheduled for every message before any payload check; a message without a
     * notification block posts nothing here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        remoteMessage.data.isNotEmpty()
        Log.d(TAG, "Message data payload: " + remoteMessage.data)


        scheduleWorker()

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {

            // The non-null assertions on hash, type, body and title throw when a key is missing.
            // The exception is caught below and only printed, so no notification is posted; for
            // example, a new-song message without "hash" shows nothing.
            try {
                val newSong = remoteMessage.data.get("push_notification_new_song")
                if (newSong != null) {
                    //send notification for new song
                    showSongNotification(it.imageUrl.toString(), remoteMessage.data.get("hash")!!, it.body!!, it.title!!)
                }else {
                    showNotification(remoteMessage.data.get("type")!!, it.imageUrl.toString(), it.body!!, it.title!!)
                }

            } catch (ne: Exception) {
                ne.printStackTrace()
            }

        }

    }

    /**
     * message carries the data "type" value, and a null type returns with nothing posted.
     */
    fun showNotification(message: String?, imageUrl: String?, messageText: String, messageTitle: String) {
        if(message==null)
            return
        //goto playing activity when we click the notification
        var intent: Intent? = Intent(this, PlayingActivity::class.java)
        // Only the exact text "update" switches the tap target to SplashActivity.
        if(message!!.equals("update")){ //goto update the app
              intent = Intent(this, SplashActivity::class.java)
        }
        // FLAG_ONE_SHOT lets this pending intent be used only once, and request code 0 is shared
        // by every general notification.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The builder is finished later on the background thread, which may add a large icon and a
        // picture style before building.
        val notificationBuilder = NotificationCompat.Builder(this, FCM_STREAM)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(messageTitle)
                 .setContentText(messageText!!)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(FCM_STREAM, FCM_STREAM_NAME,
                    NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        /**
         * Load picture if there is an image url
         */
        try {
            // FutureTarget.get blocks until Glide finishes loading, so the fetch runs on a new
            // thread, and the notification is built and posted from that thread.
            Thread(Runnable {
                try {
try {
                if (imageUrl!=null) {
                    val futureTarget = Glide.with(getApplicationContext()).asBitmap().load(imageUrl).submit()
                    var theBitmap = futureTarget.get()
                    // Each side is divided by three with integer division, so a 900×600 image is
                    // requested at 300×200.
                    theBitmap = AppUtils.resizeBitmap(theBitmap, theBitmap.width / 3, theBitmap.height / 3)
                    val notificationStyle = NotificationCompat.BigPictureStyle()
                    notificationStyle.bigPicture(theBitmap)
                    notificationStyle.bigLargeIcon(theBitmap)
                    notificationBuilder.setLargeIcon(theBitmap)
                    notificationBuilder.setStyle(notificationStyle)

                    // Releases the Glide request once the bitmap has been attached to the builder.
                    Glide.with(getApplicationContext()).clear(futureTarget)
                }

                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                } finally {
                    // Runs whether the image step succeeded or threw. Assigning flags replaces
                    // every flag bit from the builder with FLAG_AUTO_CANCEL alone.
                    val notification = notificationBuilder.build()
                    notification.flags = Notification.FLAG_AUTO_CANCEL

                    // The fixed ID 2210 makes a new general notification replace one still
                    // showing, while song notifications use 2211 and stay separate.
                    notificationManager.notify(FCM_STREAM_NOTIFICATION_ID, notification)

                }

            }).start()
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Each call enqueues a new one-time request, so every message queues another run of MyWorker.
     */
    private fun scheduleWorker() {
            val work = OneTimeWorkRequest.Builder(MyWorker::class.java)
                    .build()
            WorkManager.getInstance().enqueue(work).result

    }

    /**
     * Called when a new FCM token is generated.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        // The token is only logged; the subscription is made by topic name.
        subscribeToAllDevicesTopic(token)
    }


    /**
     * Subscribes this device to the topic for all devices.
     *
     * @param token The new token.
     */
    private fun subscribeToAllDevicesTopic(token: String?) {
        Log.d(TAG, "subscribeToAllDevicesTopic($token)")


        // subscribeToTopic completes asynchronously, and this method returns without waiting for
        // the result.
        FirebaseMessaging.getInstance().subscribeToTopic("all_devices");

    }
    companion object {

        private val TAG = "MyFirebaseMsgService"
        /**
         * Provide a key that will be used in activity)
         */
        val HASH_NOTIFICATION= "push_notification_new_song"
        /**
         * HASH_NOTIFICATION and HASH match the data keys read in onMessageReceived and are reused
         * as the extra keys on the PlayingActivity intent.
         */
        val HASH = "hash"
        /**
         * Both notification kinds use this channel ID, and FCM_STREAM_NAME is the channel name
         * shown to the user.
         */
        val FCM_STREAM =  "ytfcmid"
        val FCM_STREAM_NAME = "Bolero 99 - song update"
        /**
         * Separate IDs for general and song notifications, so one kind never replaces the other.
         */
        val FCM_STREAM_NOTIFICATION_ID = 2210
        val FCM_STREAM_SONG_NOTIFICATION_ID = 2211
    }


    /**
     * Returns with nothing posted when hash is null; otherwise, the setup matches showNotification
     * except for the intent extras, the request code and the notification ID.
     */
    fun showSongNotification(imageUrl: String?, hash: String?, messageText: String, messageTitle: String) {
        if(hash==null)
            return
        //goto playing activity when we click the notification
        var intent: Intent? = Intent(this, PlayingActivity::class.java)
            // The receiving activity gets a true flag under "push_notification_new_song" and the
            // song hash under "hash".
            intent!!.putExtra(HASH_NOTIFICATION,true)
            intent.putExtra(HASH,hash)
        // With request code 2211 and FLAG_UPDATE_CURRENT, an existing matching pending intent has
        // its extras replaced by this hash.
        val pendingIntent = PendingIntent.getActivity(this, FCM_STREAM_SONG_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationCompat.Builder(this, FCM_STREAM)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(messageTitle)
                 .setContentText(messageText!!)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(FCM_STREAM, FCM_STREAM_NAME,
                    NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        /**
         * Load picture
         */
        try {
            Thread(Runnable {
                try {
try {
                    // Fetches with whatever string the caller passed; a failed fetch is caught
                    // below or reaches the finally block.
                    val futureTarget = Glide.with(getApplicationContext()).asBitmap().load(imageUrl).submit()
                    var theBitmap = futureTarget.get()
                    theBitmap = AppUtils.resizeBitmap(theBitmap, theBitmap.width / 3, theBitmap.height / 3)
                    val notificationStyle = NotificationCompat.BigPictureStyle()
                    notificationStyle.bigPicture(theBitmap)
                    notificationStyle.bigLargeIcon(theBitmap)
                    notificationBuilder.setLargeIcon(theBitmap)
                    notificationBuilder.setStyle(notificationStyle)
                    Glide.with(getApplicationContext()).clear(futureTarget)

                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                } finally {
                    // Posts under 2211, replacing any song notification that is still showing.
                    val notification = notificationBuilder.build()
                    notification.flags = Notification.FLAG_AUTO_CANCEL
                    notificationManager.notify(FCM_STREAM_SONG_NOTIFICATION_ID, notification)

                }

            }).start()
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

}
