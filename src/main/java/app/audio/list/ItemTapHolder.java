/*
 * Holds one process-wide tap callback, taking an Integer and a View, in a static field that stays
 * null until set; each set replaces the last.
 */
package app.audio.list;

import android.view.View;

import kotlin.jvm.functions.Function2;

public final class ItemTapHolder {
    public static Function2<? super Integer, ? super View, kotlin.Unit> onIntTap;

    public static final Function2<Integer, View, kotlin.Unit> getOnIntTap() {
        return (Function2<Integer, View, kotlin.Unit>) onIntTap;
    }

    public static final void setOnIntTap(Function2<? super Integer, ? super View, kotlin.Unit> listener) {
        onIntTap = listener;
    }
}
