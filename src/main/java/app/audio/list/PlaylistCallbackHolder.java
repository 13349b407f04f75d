/*
 * Holds two process-wide callbacks in static fields: one receives the AudioItem chosen from a
 * playlist, and one takes no argument and is for completion. Both stay null until set, each setter
 * replaces the last value, and readers must allow for null.
 */
package app.audio.list;

import com.pribeno.apps.bolero99player.model.DataModel;

import kotlin.Unit;

public final class PlaylistCallbackHolder {
    public static kotlin.jvm.functions.Function1<? super DataModel.AudioItem, Unit> onItemSelected;
    public static kotlin.jvm.functions.Function0<Unit> onComplete;

    public static final kotlin.jvm.functions.Function1<DataModel.AudioItem, Unit> getOnItemSelected() {
        return (kotlin.jvm.functions.Function1<DataModel.AudioItem, Unit>) onItemSelected;
    }

    public static final void setOnComplete(kotlin.jvm.functions.Function0<Unit> callback) {
        onComplete = callback;
    }

    public static final void setOnItemSelected(kotlin.jvm.functions.Function1<? super DataModel.AudioItem, Unit> callback) {
        onItemSelected = callback;
    }

    public static final kotlin.jvm.functions.Function0<Unit> getOnComplete() {
        return onComplete;
    }
}
