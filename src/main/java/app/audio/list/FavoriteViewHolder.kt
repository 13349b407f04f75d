/*
 * Builds one row of the favourites list, showing the title, a fixed type label, a trimmed duration
 * and a cover loaded with Glide. Tapping the row, or choosing play in its popup menu, sends the
 * adapter position through ItemClickHolder.onIntClick. Choosing delete sends the item's hash_ytid
 * through ItemClickHolder.onStringClick and then removes the row from the adapter's items. Delete
 * depends on the adapter given by setAdapter: while none is set, it neither reports nor removes
 * anything.
 */
package app.audio.list

import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pribeno.apps.bolero99player.R
import com.pribeno.apps.bolero99player.model.DataModel

class FavoriteViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(R.layout.fav_list_item, parent, false)
), View.OnClickListener {

    private val typeText: TextView? = itemView.findViewById(R.id.tv_type)
    private val titleText: TextView? = itemView.findViewById(R.id.tv_title)
    private val coverImage: ImageView? = itemView.findViewById(R.id.img_music_cover)
    private val durationText: TextView? = itemView.findViewById(R.id.tv_duration)
    private val moreButton: ImageView? = itemView.findViewById(R.id.btn_more_option)
    private var adapter : FavoriteAdapter? = null
    init {
        itemView.background = parent.context.getDrawable(R.drawable.playlist_item_selector)
        // The menu is anchored to the more button and built once per holder, so every item later
        // bound into this holder reuses the same menu.
        val menu = PopupMenu(parent.context, moreButton)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            menu.setForceShowIcon(true)
        }
        menu.inflate(R.menu.fav_pop_menu)
        menu.setOnMenuItemClickListener( object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                if (item?.itemId == R.id.action_play) {
                    onClick(itemView)
                    return true
                }else if (item?.itemId == R.id.action_delete) {
                    adapter?.let {
                        // The item is read before removeAt on the same position, so the callback
                        // gets the id of the deleted row and not of the row that shifts up into
                        // its place.
                        val deletedItem = it.items?.get(adapterPosition)
                        deletedItem?.hash_ytid?.let {
                            ItemClickHolder.onStringClick?.let { click ->
                                click(it, itemView)
                            }
                        }
                    }
                    adapter?.items?.removeAt(adapterPosition)
                    adapter?.notifyDataSetChanged()
                    return true
                }
                return true
            }
        })
        moreButton?.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                menu.show()
            }
        } )
        // Lets a press on the button be dragged straight into the menu instead of needing a
        // separate tap.
        moreButton?.setOnTouchListener( menu.dragToOpenListener )
        itemView.setOnClickListener(this)
    }

    fun bind(audioItem: DataModel.AudioItem) {
        titleText?.text = audioItem.title
        typeText?.text = "Bài hát yêu thích"
        // Cuts at the first ".0", so "04:05.0" shows as "04:05"; a string without ".0" is shown
        // whole.
        durationText?.text = audioItem.duration_str.substringBefore(".0")
        Glide.with(itemView).load(Uri.parse(audioItem.thumb)).into(coverImage as ImageView)
    }

    fun setAdapter(adapter: FavoriteAdapter) {
        this.adapter = adapter
    }

    override fun onClick(v: View) {
        ItemClickHolder.onIntClick?.let {
            it(adapterPosition, v)
        }
    }
}
