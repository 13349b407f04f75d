package app.remoteconfig

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.WindowManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pribeno.apps.bolero99player.R
import com.pribeno.apps.bolero99player.model.DataModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppUtils {

    fun setTranslucentNavigation(enable: Boolean, activity: Activity) =
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, enable)

    fun setTranslucentStatus(enable: Boolean, activity: Activity) =
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, enable)

    private fun setWindowFlag(activity: Activity, flag: Int, enable: Boolean) {
        if (enable) activity.window.addFlags(flag) else activity.window.clearFlags(flag)
    }

    companion object {
        private const val FAVORITES = "favorites"
        private const val FAVORITE_ITEMS = "items"

        fun getNavigationBarHeight(context: Context): Int {
            val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        fun drawableToBitmap(drawable: Drawable): Bitmap {
            if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
            val bitmap = Bitmap.createBitmap(
                maxOf(drawable.intrinsicWidth, 1), maxOf(drawable.intrinsicHeight, 1), Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
            Bitmap.createScaledBitmap(bitmap, width, height, true)

        fun sendFeedbackEmail(context: Context) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject))
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        fun openStoreListing(context: Context) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        fun shareApp(context: Context) {
            val link = "https://play.google.com/store/apps/details?id=" + context.packageName
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, link))
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        fun fromHtml(html: String): Spanned =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            else @Suppress("DEPRECATION") Html.fromHtml(html)

        /** The timer's label: "mm:ss", or "h:mm:ss" from one hour on. */
        fun formatTimeMillis(millis: Int): String {
            val seconds = millis / 1000
            val hours = seconds / 3600
            return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
            else String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }

        /** How long ago, in Vietnamese: under a minute, then minutes, hours and days. */
        fun formatRelativeTime(elapsedMillis: Long): String {
            val minutes = elapsedMillis / 60000
            return when {
                minutes < 1 -> "Vừa xong"
                minutes < 60 -> "$minutes phút trước"
                minutes < 24 * 60 -> "${minutes / 60} giờ trước"
                else -> "${minutes / (24 * 60)} ngày trước"
            }
        }

        /** Today's key in the live list. */
        fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

        fun loadFavorites(context: Context): ArrayList<DataModel.AudioItem> {
            val json = context.getSharedPreferences(FAVORITES, Context.MODE_PRIVATE).getString(FAVORITE_ITEMS, null)
                ?: return ArrayList()
            return Gson().fromJson(json, object : TypeToken<ArrayList<DataModel.AudioItem>>() {}.type)
        }

        fun isFavorite(context: Context, hash: String): Boolean = loadFavorites(context).any { it.hash_ytid == hash }

        /** Adds the song at the end of the favourites, unless it is there already. */
        fun saveFavorite(context: Context, audioItem: DataModel.AudioItem) {
            val favorites = loadFavorites(context)
            if (favorites.none { it.hash_ytid == audioItem.hash_ytid }) {
                favorites.add(audioItem)
                storeFavorites(context, favorites)
            }
        }

        fun removeFavorite(context: Context, hash: String) =
            storeFavorites(context, loadFavorites(context).filterNot { it.hash_ytid == hash })

        private fun storeFavorites(context: Context, favorites: List<DataModel.AudioItem>) {
            context.getSharedPreferences(FAVORITES, Context.MODE_PRIVATE).edit()
                .putString(FAVORITE_ITEMS, Gson().toJson(favorites)).apply()
        }
    }
}
