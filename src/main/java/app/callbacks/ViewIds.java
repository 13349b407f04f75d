package app.callbacks;

import com.pribeno.apps.bolero99player.R;

/**
 * The view ids that the screens look up through this class.
 */
public final class ViewIds {
    public static final int btn_fav = R.id.btn_fav;
    public static final int btn_feedback = R.id.btn_feedback;
    public static final int btn_home = R.id.btn_home;
    public static final int btn_rating = R.id.btn_rating;
    public static final int btn_share = R.id.btn_share;
    public static final int btn_sound = R.id.btn_sound;
    public static final int btn_timer = R.id.btn_timer;
    public static final int btn_volume = R.id.btn_volume;
    public static final int fav_list_recycler_view = R.id.fav_list_recycler_view;
    public static final int img_music_cover = R.id.img_music_cover;
    public static final int lo_empty_list = R.id.lo_empty_list;
    public static final int swipe_refresh = R.id.swipe_refresh;
    public static final int tv_audio_title = R.id.tv_audio_title;
}
