/*
 * Builds one row with a large cover, showing the title, a type label, a trimmed duration and a
 * thumbnail loaded with Glide. A tap on the row calls ItemLongClickHolder.onIntLongClick with the
 * adapter position and the view, if that callback is set.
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

class LargeThumbViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(R.layout.audio_playlist_item_large_thumb, parent, false)
), View.OnClickListener {
    private val typeText: TextView? = itemView.findViewById(R.id.tv_type)
    private val titleText: TextView? = itemView.findViewById(R.id.tv_title)
    private val coverImage: ImageView? = itemView.findViewById(R.id.img_music_cover)
    private val durationText: TextView? = itemView.findViewById(R.id.tv_duration)

    init {
        itemView.background = parent.context.getDrawable(R.drawable.playlist_item_selector)
        itemView.setOnClickListener(this)
    }

    fun bind(audioItem: DataModel.AudioItem) {
        titleText?.text = audioItem.title
        // A kind_of that is null, empty or only spaces falls back to a fixed label; otherwise
        // kind_of is shown untrimmed.
        if (!audioItem.kind_of?.trim().isNullOrEmpty()) {
            typeText?.text = audioItem.kind_of
        }else{
            typeText?.text = "Nhạc tuyển chọn"
        }
        // Cuts at the first ".0", so "03:20.0" becomes "03:20".
        durationText?.text = audioItem.duration_str.substringBefore(".0")
        Glide.with(itemView).load(Uri.parse(audioItem.thumb)).into(coverImage as ImageView)
    }

    override fun onClick(v: View) {
        // adapterPosition is read at tap time, so it gives the row's current place in the adapter,
        // not the place it had when bound.
        ItemLongClickHolder.onIntLongClick?.let {
            it(adapterPosition, v)
        }
    }
}
