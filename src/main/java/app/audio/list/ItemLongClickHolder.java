/*
 * Holds one process-wide long-click callback, taking an Integer and a View, in a static field that
 * stays null until set; each set replaces the last.
 */
package app.audio.list;

import android.view.View;

import kotlin.jvm.functions.Function2;

public final class ItemLongClickHolder {
    public static Function2<? super Integer, ? super View, kotlin.Unit> onIntLongClick;

    public static final Function2<Integer, View, kotlin.Unit> getOnIntLongClick() {
        return (Function2<Integer, View, kotlin.Unit>) onIntLongClick;
    }

    public static final void setOnIntLongClick(Function2<? super Integer, ? super View, kotlin.Unit> listener) {
        onIntLongClick = listener;
    }
}
