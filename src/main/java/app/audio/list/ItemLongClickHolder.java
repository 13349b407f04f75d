package app.audio.list;

import android.view.View;

import i.v.c.p;

/**
 * Static long-click listener taking an Integer and a View; null until first set.
 */
public final class ItemLongClickHolder {
    public static p<? super Integer, ? super View, i.p> onIntLongClick;

    public static final p<Integer, View, i.p> getOnIntLongClick() {
        return (p<Integer, View, i.p>) onIntLongClick;
    }

    public static final void setOnIntLongClick(p<? super Integer, ? super View, i.p> listener) {
        onIntLongClick = listener;
    }
}
