package app.audio.list;

import com.pribeno.apps.bolero99player.model.DataModel;

import i.p;

/**
 * Static callbacks for item selection and completion. Each stays null until set, and a later set
 * replaces the earlier one.
 */
public final class PlaylistCallbackHolder {
    public static i.v.c.l_2<? super DataModel.AudioItem, p> onItemSelected;
    public static i.v.c.a<p> onComplete;

    public static final i.v.c.l_2<DataModel.AudioItem, p> getOnItemSelected() {
        return (i.v.c.l_2<DataModel.AudioItem, p>) onItemSelected;
    }

    public static final void setOnComplete(i.v.c.a<p> callback) {
        onComplete = callback;
    }

    public static final void setOnItemSelected(i.v.c.l_2<? super DataModel.AudioItem, p> callback) {
        onItemSelected = callback;
    }

    public static final i.v.c.a<p> getOnComplete() {
        return onComplete;
    }
}
