package app.audio.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribeno.apps.bolero99player.model.DataModel.AudioItem;

import i.v.d.g_2;

import java.util.ArrayList;

/**
 * Binds each AudioItem into a FavoriteViewHolder. The list is kept by reference, so later edits to
 * it show only once the adapter is notified.
 */
public final class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<AudioItem> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        g_2.b(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        g_2.a(from, "inflater");
        return new FavoriteViewHolder(from, viewGroup);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final ArrayList<AudioItem> getItems() {
        return this.items;
    }

    /**
     * Swaps the list without notifying the adapter; callers must trigger the refresh themselves.
     */
    public final void setItems(ArrayList<AudioItem> arrayList) {
        g_2.b(arrayList, "_list");
        this.items = arrayList;
    }

    public FavoriteAdapter(ArrayList<AudioItem> arrayList) {
        super();
        g_2.b(arrayList, "list");
        this.items = arrayList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        g_2.b(holder, "holder");
        Object obj = this.items.get(i);
        g_2.a(obj, "favList[position]");
        AudioItem audioItem = (AudioItem) obj;
        // onCreateViewHolder only builds FavoriteViewHolder, so this cast always holds. The
        // adapter is handed over on every bind because holders are recycled across rows.
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
        favoriteViewHolder.bind(audioItem);
        favoriteViewHolder.setAdapter(this);
    }
}
