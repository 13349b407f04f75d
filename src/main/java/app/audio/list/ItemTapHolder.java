package app.audio.list;

import android.view.View;

import i.v.c.p;

/**
 * Static tap listener taking an Integer and a View; null until first set.
 */
public final class ItemTapHolder {
    public static p<? super Integer, ? super View, i.p> onIntTap;

    public static final p<Integer, View, i.p> getOnIntTap() {
        return (p<Integer, View, i.p>) onIntTap;
    }

    public static final void setOnIntTap(p<? super Integer, ? super View, i.p> listener) {
        onIntTap = listener;
    }
}
