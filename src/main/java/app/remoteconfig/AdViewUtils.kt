package app.remoteconfig

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.google.android.gms.ads.AdSize

/**
 * Banner sizing for the ad containers.
 */
object AdViewUtils {

    fun getWindowManager(context: Context): WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * A banner as wide as the container (the screen while it is not laid out yet), in dp.
     */
    fun getAdSize(windowManager: WindowManager, container: View, context: Context): AdSize {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val widthPixels = if (container.width > 0) container.width else metrics.widthPixels
        return AdSize((widthPixels / context.resources.displayMetrics.density).toInt(), 50)
    }
}
