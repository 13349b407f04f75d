/*
 * Shows a list of AudioItem entries with one LivePlayingViewHolder per row, binding the item at
 * each position and then handing the adapter to that holder. The list reference is final and never
 * copied, so updates go into that same list and the adapter must then be notified.
 */
package app.audio.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribeno.apps.bolero99player.model.DataModel.AudioItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<AudioItem> liveItems;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        Intrinsics.checkExpressionValueIsNotNull(from, "inflater");
        return new LivePlayingViewHolder(from, viewGroup);
    }

    @Override
    public int getItemCount() {
        return this.liveItems.size();
    }

    public LiveAdapter(ArrayList<AudioItem> arrayList) {
        super();
        Intrinsics.checkParameterIsNotNull(arrayList, "liveList");
        this.liveItems = arrayList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object obj = this.liveItems.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj, "liveList[position]");
        AudioItem audioItem = (AudioItem) obj;
        // The cast holds because onCreateViewHolder builds only LivePlayingViewHolder rows.
        LivePlayingViewHolder livePlayingViewHolder = (LivePlayingViewHolder) holder;
        livePlayingViewHolder.bind(audioItem);
        livePlayingViewHolder.setAdapter(this);
    }
}
