package app.audio.list;

import android.view.View;

import i.v.c.p;

/**
 * Static listeners taking an Integer and a View, shared by every user of this class. Each stays
 * null until set, and a later set replaces it.
 */
public final class ItemClickHolder {
    public static p<? super Integer, ? super View, i.p> onIntClick;
    public static p<? super String, ? super View, i.p> onStringClick;

    public static final p<Integer, View, i.p> getOnIntClick() {
        return (p<Integer, View, i.p>) onIntClick;
    }

    public static final void setOnIntClick(p<? super Integer, ? super View, i.p> listener) {
        onIntClick = listener;
    }

    public static final p<String, View, i.p> getOnStringClick() {
        return (p<String, View, i.p>) onStringClick;
    }

    public static final void setOnStringClick(p<? super String, ? super View, i.p> listener) {
        onStringClick = listener;
    }
}
