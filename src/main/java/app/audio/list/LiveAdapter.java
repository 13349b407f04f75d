package app.audio.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribeno.apps.bolero99player.model.DataModel.AudioItem;

import i.v.d.g_2;

import java.util.ArrayList;

/**
 * Binds live AudioItems into LivePlayingViewHolder rows. The list reference is final, but its
 * contents may change; notify the adapter after changes.
 */
public final class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<AudioItem> liveItems;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        g_2.b(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        g_2.a(from, "inflater");
        return new LivePlayingViewHolder(from, viewGroup);
    }

    @Override
    public int getItemCount() {
        return this.liveItems.size();
    }

    public LiveAdapter(ArrayList<AudioItem> arrayList) {
        super();
        g_2.b(arrayList, "liveList");
        this.liveItems = arrayList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        g_2.b(holder, "holder");
        Object obj = this.liveItems.get(i);
        g_2.a(obj, "liveList[position]");
        AudioItem audioItem = (AudioItem) obj;
        // onCreateViewHolder only builds LivePlayingViewHolder, so this cast always holds.
        LivePlayingViewHolder livePlayingViewHolder = (LivePlayingViewHolder) holder;
        livePlayingViewHolder.bind(audioItem);
        livePlayingViewHolder.setAdapter(this);
    }
}
