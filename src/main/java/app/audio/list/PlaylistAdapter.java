/*
 * Shows a playlist of AudioItem entries. Each position but the last gets a large-thumbnail row,
 * and the last is always a loading footer whose progress bar follows showLoading. setCurrentId
 * keeps the old id in previousId, so a caller can refresh both the old and the new row. Each bound
 * row is marked activated when its item's hash_ytid equals currentId.
 */
package app.audio.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribeno.apps.bolero99player.R;
import com.pribeno.apps.bolero99player.model.DataModel.AudioItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;
    public String currentId;
    public final ArrayList<AudioItem> items;
    public String previousId;
    public boolean showLoading;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an id names a slot, not an item: after an insert or removal the
        // same id points at a different item.
        return i;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (i == TYPE_LOADING) {
            View inflate = from.inflate(R.layout.loading, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(\n      …  false\n                )");
            holder = new LoadingViewHolder(inflate);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(from, "inflater");
            holder = new LargeThumbViewHolder(from, viewGroup);
        }
        return holder;
    }

    public final String getPreviousId() {
        return this.previousId;
    }

    public final void setCurrentId(String str) {
        Intrinsics.checkParameterIsNotNull(str, "_currentId");
        // The old value is saved before it is overwritten, so previousId holds the id from the
        // call before.
        this.previousId = this.currentId;
        this.currentId = str;
    }

    // The last row is the loading footer.
    @Override
    public int getItemViewType(int i) {
        // Example: with 5 items, positions 0 to 3 give TYPE_ITEM and position 4 gives
        // TYPE_LOADING; with a single item, its only row is the footer.
        if (i + 1 < getItemCount()) {
            return TYPE_ITEM;
        }
        return TYPE_LOADING;
    }

    public final void setShowLoading(boolean z) {
        this.showLoading = z;
    }

    public PlaylistAdapter(ArrayList<AudioItem> arrayList) {
        super();
        Intrinsics.checkParameterIsNotNull(arrayList, "list");
        this.items = arrayList;
        this.currentId = "";
        this.previousId = "";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The footer position also reads an item here, so the list's last element is fetched for
        // the footer and is used only for the activated check below.
        Object obj = this.items.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj, "list[position]");
        AudioItem audioItem = (AudioItem) obj;
        if (holder instanceof LargeThumbViewHolder) {
            ((LargeThumbViewHolder) holder).bind(audioItem);
        } else if (holder instanceof LoadingViewHolder) {
            // INVISIBLE hides the bar but keeps its space, so the footer's height is the same
            // either way showLoading is set.
            if (this.showLoading) {
                ((LoadingViewHolder) holder).getProgressBar().setVisibility(View.VISIBLE);
            } else {
                ((LoadingViewHolder) holder).getProgressBar().setVisibility(View.INVISIBLE);
            }
        }
        View view = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
        // areEqual compares with equals and accepts null on either side, so this line needs no
        // null check.
        view.setActivated(Intrinsics.areEqual(audioItem.getHash_ytid(), this.currentId));
    }
}
