/*
 * Builds one search result row, showing the title, a type label with a fixed fallback, a trimmed
 * duration and a default.jpg cover from the thumb's folder. A tap looks up the item in the
 * adapter's filteredItems at the row's position. It passes that item to
 * PlaylistCallbackHolder.onItemSelected and then calls PlaylistCallbackHolder.onComplete, each
 * only if it is set.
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

class SearchViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(R.layout.search_list_item, parent, false)
), View.OnClickListener {

    private val typeText: TextView? = itemView.findViewById(R.id.tv_type)
    private val titleText: TextView? = itemView.findViewById(R.id.tv_title)
    private val coverImage: ImageView? = itemView.findViewById(R.id.img_music_cover)
    private val durationText: TextView? = itemView.findViewById(R.id.tv_duration)
    /**
     * Set by SearchListAdapter.onBindViewHolder on every bind; it must be set before a tap reaches
     * onClick while onItemSelected is set, since it is read with !!.
     */
    private var adapter:SearchListAdapter? = null
    init {
        itemView.background = parent.context.getDrawable(R.drawable.playlist_item_selector)
        itemView.setOnClickListener(this)
    }

    fun bind(audioItem: DataModel.AudioItem) {
        titleText?.text = audioItem.title
        if (!audioItem.kind_of?.trim().isNullOrEmpty()) {
            typeText?.text = audioItem.kind_of.toString()
        }else{
            typeText?.text = "Nhạc tuyển chọn"
        }
        durationText?.text = audioItem.duration_str.substringBefore(".0")
        // Replace the thumbnail file name with the small default image
        var source = audioItem.thumb
        val lastIndex = source.lastIndexOf("/")
        // As in the live row, "x/y/cover.jpg" becomes "x/y/default.jpg".
        source = source.subSequence(0, lastIndex + 1).toString() + "default.jpg"

        Glide.with(itemView)
            .load(Uri.parse(source))
            .into(coverImage as ImageView)
    }

    fun setAdapter(adapter: SearchListAdapter) {
        this.adapter = adapter
    }

    override fun onClick(v: View) {
        PlaylistCallbackHolder.onItemSelected?.let {
            // Uses filteredItems and not the full list, because adapterPosition counts rows in the
            // filtered view.
            val selectedItem = adapter!!.filteredItems[adapterPosition]
            it(selectedItem)
        }
        PlaylistCallbackHolder.onComplete?.let {
            it()
        }
    }
}
