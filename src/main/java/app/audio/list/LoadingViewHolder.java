/*
 * Wraps a row view that contains a progress bar and looks the bar up once by R.id.progress_bar, so
 * binding code can show or hide it without searching again.
 */
package app.audio.list;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pribeno.apps.bolero99player.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public LoadingViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
        // The layout must contain that id; otherwise the null result fails the check below and
        // construction throws.
        View findViewById = view.findViewById(R.id.progress_bar);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.progress_bar)");
        this.progressBar = (ProgressBar) findViewById;
    }
}
