/*
 * Keeps a full list of audio items and shows only those that match a text query. performFiltering
 * builds the match list, and publishResults stores it in filteredItems and redraws; the row count
 * and binding read only filteredItems. Nothing is shown until the filter has run once, because
 * filteredItems starts empty.
 */
package app.audio.list

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.pribeno.apps.bolero99player.model.DataModel

class SearchListAdapter(list : ArrayList<DataModel.AudioItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    private var items: ArrayList<DataModel.AudioItem> = list
    var filteredItems: ArrayList<DataModel.AudioItem> = arrayListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SearchViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: DataModel.AudioItem = filteredItems[position]
        val viewHolder = holder as SearchViewHolder
        viewHolder.bind(item)
        // Each bound holder gets this adapter so that its click handler can read filteredItems at
        // its own position.
        viewHolder.setAdapter(this)
    }

    /**
     * Only swaps the source list; the rows on screen change only when the filter runs again.
     */
    fun updateList(_list: ArrayList<DataModel.AudioItem>) {
        items = _list
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint.toString().toLowerCase()

                Log.i("QUERY", "query = $query in List size = ${items.size}")

                // An empty query returns the source list itself, not a copy, so every item is
                // shown.
                val found = if (query.isEmpty()) {
                    items
                } else {
                    val results = ArrayList<DataModel.AudioItem>()
                    for (item in items) {
                        val kindOf = item.kind_of ?: ""
                        Log.i("QUERY", "search in title = ${item.title}")
                        // Matching is a lowercased substring test on the title or kind_of, where a
                        // null kind_of counts as empty text.
                        if (item.title!!.toLowerCase().contains(query) || kindOf.toLowerCase().contains(query)) {
                            Log.i("QUERY", "found ${query} at ${item.title}")
                            // Matches are inserted at the front, so they come out in reverse
                            // source order: if A, B and C all match, the result is C, B, A.
                            results.add(0,item)
                        }
                    }
                    results
                }

                val filterResults = FilterResults()
                filterResults.values = found
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
                @Suppress("UNCHECKED_CAST")
                filteredItems = filterResults!!.values as ArrayList<DataModel.AudioItem>
                Log.i("QUERY", "Found: ${filteredItems.size} / ${items.size}")
                notifyDataSetChanged()
            }
        }
    }
}
