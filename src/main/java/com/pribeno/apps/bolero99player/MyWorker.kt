package com.pribeno.apps.bolero99player

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.remoteconfig.FirebaseConfig

/**
 * Refreshes the remote config, then tells the banners to load again.
 */
class MyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        FirebaseConfig.reader.initRemoteConfig()
        applicationContext.sendBroadcast(Intent("action.ads.reload"))
        return Result.success()
    }
}
