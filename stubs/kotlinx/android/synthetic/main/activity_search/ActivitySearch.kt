// Stand-in for the view accessors that the retired kotlinx.android.synthetic compiler plugin made
// for layout activity_search: the one view SearchActivity uses.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.pribeno.apps.bolero99player.R

val Activity.search_list_recycler_view: RecyclerView
    get() = findViewById(R.id.search_list_recycler_view)
