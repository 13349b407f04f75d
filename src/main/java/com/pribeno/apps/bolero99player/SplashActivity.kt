package com.pribeno.apps.bolero99player

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat
import app.remoteconfig.AppUtils
import app.remoteconfig.FirebaseConfig
import app.remoteconfig.RemoteConfig

/**
 * The launcher: refreshes the remote config, then sends the user to the store listing when a
 * forced update names a newer version than this one, and to the player otherwise.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseConfig.reader.initRemoteConfig()
        val version = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        if (RemoteConfig.reader.isForceUpdate() && RemoteConfig.reader.getVersionCode() > version) {
            AppUtils.openStoreListing(this)
        } else {
            startActivity(Intent(this, PlayingActivity::class.java))
        }
        finish()
    }
}
