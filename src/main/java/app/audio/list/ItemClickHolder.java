/*
 * Keeps two process-wide click callbacks in static fields, one taking an Integer and a View, the
 * other a String and a View.
 */
package app.audio.list;

import android.view.View;

import kotlin.jvm.functions.Function2;

public final class ItemClickHolder {
    /**
     * Both fields stay null until a setter runs. Each setter replaces the previous callback, so
     * only one listener of each kind is held.
     */
    public static Function2<? super Integer, ? super View, kotlin.Unit> onIntClick;
    public static Function2<? super String, ? super View, kotlin.Unit> onStringClick;

    public static final Function2<Integer, View, kotlin.Unit> getOnIntClick() {
        return (Function2<Integer, View, kotlin.Unit>) onIntClick;
    }

    public static final void setOnIntClick(Function2<? super Integer, ? super View, kotlin.Unit> listener) {
        onIntClick = listener;
    }

    public static final Function2<String, View, kotlin.Unit> getOnStringClick() {
        return (Function2<String, View, kotlin.Unit>) onStringClick;
    }

    public static final void setOnStringClick(Function2<? super String, ? super View, kotlin.Unit> listener) {
        onStringClick = listener;
    }
}
