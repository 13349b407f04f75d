/*
 * Shows a list of AudioItem entries in a RecyclerView, with a FavoriteViewHolder built for every
 * row and the item at each position bound to it. The list is held by reference, so the row count
 * and content follow whichever list the caller passed or set last.
 */
package app.audio.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribeno.apps.bolero99player.model.DataModel.AudioItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row count and binding read this list directly; it is the caller's list, not a copy.
     */
    public ArrayList<AudioItem> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        Intrinsics.checkExpressionValueIsNotNull(from, "inflater");
        return new FavoriteViewHolder(from, viewGroup);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final ArrayList<AudioItem> getItems() {
        return this.items;
    }

    public final void setItems(ArrayList<AudioItem> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "_list");
        // Only the reference is swapped; RecyclerView is not notified here, so callers must notify
        // the adapter after setting a new list.
        this.items = arrayList;
    }

    public FavoriteAdapter(ArrayList<AudioItem> arrayList) {
        super();
        Intrinsics.checkParameterIsNotNull(arrayList, "list");
        this.items = arrayList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object obj = this.items.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj, "favList[position]");
        AudioItem audioItem = (AudioItem) obj;
        // The cast holds because onCreateViewHolder builds a FavoriteViewHolder for every view
        // type.
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
        favoriteViewHolder.bind(audioItem);
        // The adapter is handed to the holder on every bind, after the item.
        favoriteViewHolder.setAdapter(this);
    }
}
