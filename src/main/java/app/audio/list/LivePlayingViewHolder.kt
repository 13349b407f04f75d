/*
 * Builds one row of a live list, showing the title, kind_of, the live_time_show text and a cover.
 * The cover is taken from the same folder as the item's thumb, but the file is named default.jpg.
 * Taps send the adapter position and view through ItemTapHolder.onIntTap when that callback is
 * set.
 */
package app.audio.list

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pribeno.apps.bolero99player.R
import com.pribeno.apps.bolero99player.model.DataModel

class LivePlayingViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(R.layout.live_playing_list_item, parent, false)
), View.OnClickListener {

    private val typeText: TextView? = itemView.findViewById(R.id.tv_type)
    private val titleText: TextView? = itemView.findViewById(R.id.tv_title)
    private val coverImage: ImageView? = itemView.findViewById(R.id.img_music_cover)
    private val liveTimeText: TextView? = itemView.findViewById(R.id.tv_live_time)
    init {
        itemView.background = parent.context.getDrawable(R.drawable.playlist_item_selector)
        itemView.setOnClickListener(this)
    }

    fun bind(audioItem: DataModel.AudioItem) {
        titleText?.text = audioItem.title
        // kind_of is shown as it is, with no fallback label as in the other row types.
        typeText?.text = audioItem.kind_of
        liveTimeText?.text = audioItem.live_time_show

        // Replace the thumbnail file name with the small default image
        var source = audioItem.thumb
        // Keeps everything up to and including the last "/" and appends default.jpg, so
        // "a/b/cover.jpg" becomes "a/b/default.jpg"; with no "/", lastIndex is -1 and the result
        // is just "default.jpg".
        val lastIndex = source.lastIndexOf("/")
        source = source.subSequence(0, lastIndex + 1).toString() + "default.jpg"

        Glide.with(itemView)
            .load(Uri.parse(source))
            .into(coverImage as ImageView)
    }

    override fun onClick(v: View) {
        ItemTapHolder.onIntTap?.let {
            it(adapterPosition, v)
        }
    }

    fun setAdapter(adapter: LiveAdapter) {

    }
}
